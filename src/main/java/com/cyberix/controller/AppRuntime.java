/*
 * Singleton that ties the application, the current activity and the view stack together.
 * MyApplication gets it through getInstance and calls init. The activity is then registered with
 * setActivity and forwards key, pause and resume events to it. switchView, popView and
 * showLoginView drive the ViewManager stack, and switchView builds controllers through
 * MyApplication.createViewController. A back press on the last view either asks for a second press
 * or shuts down: it sends a closing packet when a session exists, tears down network objects and
 * exits through MyApplication.exit.
 */
package com.cyberix.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyberix.application.MyApplication;
import com.cyberix.config.GameData;
import com.cyberix.config.ServerInfo;
import com.cyberix.controller2.WelcomeViewController;
import com.cyberix.gameview.BuyView;
import com.cyberix.gameview.GameDetailView;
import com.cyberix.gameview.HallView;
import com.cyberix.hall.EventTracker;
import com.cyberix.log.Log2;
import com.cyberix.net.Connection;
import com.cyberix.net.Packet;
import com.cyberix.util.NetListener;
import com.cyberix.util.NetTask;
import com.cyberix.view.manager.ViewManager;

import java.io.File;

public final class AppRuntime implements NetListener {

	private static AppRuntime                instance = null;
	ProgressDialog       progressDialog;
	Context        				      context = null;
	private MyApplication            app = null;
	private static Resources          resources = null;
	private ViewManager        viewManager = new ViewManager();
	private String         pendingTitle = "";
	private String          pendingText = "";
	
	private int state;


	private static boolean            active = true;
	public ImageLoader                   imageLoader = ImageLoader.getInstance();

	private Thread                     worker;
	private NetTask             reconnectHandler;
	private Handler                   handler;
	ServerInfo                session;
	private long                 lastBackTime = 0;
	private Activity                activity = null;
	private Connection              connection;
	private NetTask                  loginHandler;
	
	private boolean exiting = true;
	private boolean enabled = true;
	private boolean paused = false;


	private AppRuntime() {
	}

	/**
	 * Not synchronised; the first call comes from MyApplication.onCreate on the main thread.
	 */
	public static AppRuntime getInstance() {
		if (instance == null) {
			instance = new AppRuntime();
		}
		return instance;
	}

	public final void setState(int stateValue) {
		this.state = stateValue;
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public static void prepare(){
	}

	/**
	 * Must run before the context, login task or handler are used; ControllerHandler keeps a
	 * reference back to this runtime to read its context, progress dialog and session.
	 */
	public final void init(MyApplication mainApp) {
		app = mainApp;
		context = app.getApplicationContext();
		resources = app.getResources();
		loginHandler = new NetTask();
        loginHandler.setListener(this);
        handler = new ControllerHandler(this);
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Log2.log("MainController---onKeyDown keyCode = " + keyCode
				+ "  repeatcount = " + event.getRepeatCount());
		boolean result = false;
		// Back is handled only when an activity is set and the stack is not empty; the top view's
		// handleBack always runs first, and its return value does not change what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activity != null) {
				if (viewManager.size() > 0) {
					viewManager.peek().handleBack();
					if (activity != null && viewManager.size() > 0) {
						// With more than one view on the stack, back pops to the previous view.
						if (viewManager.size() > 1) {
							viewManager.pop();
						} else {
							ViewController vc = viewManager.peek();
							// On the last view, a press more than 2000 ms after the previous one
							// only shows a toast asking for another press; a second press within
							// 2000 ms exits. A view of type 0 exits on the first press.
							if (vc.getViewType() != 0
									&& System.currentTimeMillis()
											- lastBackTime > 2000) {
								lastBackTime = System.currentTimeMillis();
								Toast.makeText(context, "再按返回键退出程序",
										Toast.LENGTH_SHORT).show();
							} else {
								exiting = false;
								if (session != null) {
									// The session flag is cleared, and the session's count becomes
									// the packet's port.
									session.flag = 0;
									int port = session.count;
									Packet request = new Packet();
									request.command = 866;
									request.sessionId = -1;
									request.port = port;
									// The sequence number is GameData.loginState modulo 65535,
									// cast to short, and loginState is then incremented.
									request.sequenceNo = (short) (GameData.loginState++ % 65535);
									// 272-byte packet: big-endian header, body at offset 16, little-endian sequence and code fields
									byte[] header = new byte[272];
									header[0] = (byte) (request.sessionId >> 8);
									header[1] = (byte) request.sessionId;
									header[2] = (byte) (request.command >> 8);
									header[3] = (byte) request.command;
									header[4] = request.mainVersion;
									header[5] = request.subVersion;
									header[6] = request.encryptType;
									header[7] = request.reserved;
									// EventTracker.putInt writes the port at offset 8 and the room
									// id at offset 12, and the array it returns is used from here
									// on.
									byte[] withIds = EventTracker.putInt(
											EventTracker.putInt(header, 8, request.port), 12, request.roomId);
									request.body[239] = 55;
									System.arraycopy(request.body, 0, withIds, 16, request.body.length);
									// The length field follows the body. After it come the
									// sequence number and body code, two bytes each and low byte
									// first, then the checksum and app id as ints. With a 240-byte
									// body these fields fill bytes 256 to 271, exactly the end of
									// the 272-byte buffer.
									short offset = (short) (request.body.length + 16);
									byte[] withLength = EventTracker.putInt(withIds, offset, request.bodyLength);
									offset += 4;
									withLength[offset++] = (byte) request.sequenceNo;
									withLength[offset++] = (byte) (request.sequenceNo >> 8);
									withLength[offset++] = (byte) request.bodyCode;
									withLength[offset++] = (byte) (request.bodyCode >> 8);
									byte[] msg = EventTracker.putInt(
											EventTracker.putInt(withLength, offset, request.checkSum),
											(short) (offset + 4), request.appId);
									if (connection != null) {
										boolean sendSucc = connection.send(msg);
										// A failed send is retried once, after a one-second pause.
										if (sendSucc == false) {
											try {
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											connection.send(msg);
										}
									}
								}
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (worker != null) {
									worker = null;
								}
								if (reconnectHandler != null) {
									// The reconnect task's running flag is cleared before the
									// reference is dropped.
									reconnectHandler.running = false;
									reconnectHandler = null;
								}
								if (connection != null) {
									connection.close();
									connection = null;
								}
								BuyView.clearAccount();
								HallView.onNoUpdate();
								GameDetailView.resetState();
								File f = new File(
										"/data/data/com.cyberix.hall/shared_prefs/userinfo.xml");
								// The stored user-info preferences file is deleted if it exists.
								if (f.exists()) {
									f.delete();
									Log2.log("SharedPreferences delete");
								}
								if (activity != null) {
									activity.finish();
								}
								app.exit();
								EventTracker.trackEvent("quit");
								Log2.log("----ls  quit");
							}
						}
					}
				}
			}
		} else {
			ViewController vc = viewManager.peek();
			if (vc != null) {
				result = vc.onKeyDown();
			} else {
				vc = viewManager.peek();
				if (vc != null) {
					if (vc.onKeyDown()) {
						result = vc.onKeyDown();
					}
				}
			}
		}
		return result;
	}

	public final Activity getActivity() {
		return activity;
	}

	/**
	 * Requires a non-empty stack, and asking for the current type does nothing. Leaving type 0
	 * pushes the target and then removes type 0 from the stack. From any other view, an existing
	 * controller of the target type is shown again without moving it in the stack; otherwise a new
	 * one is pushed. For example, going from type 1 to type 2 with no type 2 on the stack pushes a
	 * new all-games controller.
	 */
	public final void switchView(int gotoViewType) {
		ViewController vc = viewManager.peek();
		if (gotoViewType != vc.getViewType()) {
			int currentViewType = vc.getViewType();
			if (currentViewType == 0) {
				viewManager.push(app.createViewController(gotoViewType));
				viewManager.removeById(currentViewType);
			} else {
				ViewController gotoVc = viewManager.findById(gotoViewType);
				if (gotoVc == null) {
					Log2.log("aaaaaaaaaaaa");
					viewManager.push(app.createViewController(gotoViewType));
				} else {
					gotoVc.show();
				}
			}
		}
	}
	
	public final int getState() {
		return state;
	}

	public final void removeViewById(int vid) {
		viewManager.removeById(vid);
	}
	
	public final Context getContext() {
		if ( context != null )
			return context;
		else
		    return null;
	}

	/**
	 * Returns null until setActivity is called.
	 */
	public final Context getActivityContext() {
		if ( activity != null )
			return activity;
		else
		    return null;
	}

	public final void showTop() {
		ViewController vc = viewManager.peek();
		if (vc != null) {
			vc.show();
		}
		Log2.log("controller :" + vc);
	}
	
	public final void showLoginView() {
		// The welcome controller is built directly rather than through createViewController.
		viewManager.push( new WelcomeViewController(context, this) );
	}
	
	/**
	 * Only the top controller is told about the pause; onResume mirrors this.
	 */
	public final void onPause() {
		active = false;
		ViewController vc = viewManager.peek();
		if (vc != null) {
			vc.onPause();
		}
	}

	public final void onResume( ) {
		active = true;
		ViewController vc = viewManager.peek();
		if (vc != null) {
			vc.onResume();
		}
	}
	
	/**
	 * clear keeps the bottom view. Requires a set activity. In login mode 2 the caller
	 * receives result code 1000 with result 1. The process is then killed.
	 */
	public final void exitApp(){
		viewManager.clear();
		Log2.log("login_mode = " + GameData.loginState);
		if (2 == GameData.loginState) {
			Intent intent = new Intent();
			intent.putExtra("result", 1);
			intent.putExtra("errorstr", "未购买");
			activity.setResult(1000, intent);
		}
		activity.finish();
		System.exit(0);
	}
	
	public final void popView(){
		viewManager.pop();
	}

}
