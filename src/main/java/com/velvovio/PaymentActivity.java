/*
 * Hosts a four-step payment flow: one content frame swaps between step views, and a side panel of
 * four step indicators highlights the current step. Payment state lives in protected static fields
 * that the step views, runnables, handler and receivers read and write; onCreate resets them, so
 * each launch starts from the failure defaults. onCreate shows a progress dialog and runs
 * initRunnable on a new thread, and a local receiver listens for view-removal and SMS-error
 * actions. The static showStep methods move the flow forward, and the back key returns resultCode
 * and errorMessage to the caller with result code 1000.
 */
package com.velvovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentActivity extends Activity {
	
	/**
	 * Static fields outlive any one activity instance, which is why onCreate reassigns most of
	 * them on each launch.
	 */
	protected static String payDesc="";
	protected static int resultCode=1;
	protected static String errorMessage="";
	protected static boolean ready=true;
	
	/**
	 * True while an SMS payment is pending; the back key then asks for confirmation instead of
	 * finishing.
	 */
	protected static boolean smsWaiting=false;
	protected static String orderId="";
	protected static String payAmount="";
	protected static String payType="1";
	protected static String sendResult="1";
	protected static String cardNo="";
	
	protected static String phoneNum="";
	
	protected static String serialNo="";
	
	/**
	 * The single container for the current step view; each showStep method clears it before adding
	 * the new view.
	 */
	FrameLayout contentFrame;
	
	/**
	 * Indicator widgets for steps 1 to 4 in the side panel, looked up by resource name in
	 * onCreate.
	 */
	LinearLayout step1Layout;
	LinearLayout step2Layout;
	LinearLayout step3Layout;
	LinearLayout step4Layout;
	ImageView step1Check;
	ImageView step2Check;
	ImageView step3Check;
	ImageView step4Check;
	ImageView step1Num;
	ImageView step2Num;
	ImageView step3Num;
	ImageView step4Num;
	TextView step1Text;
	TextView step2Text;
	TextView step3Text;
	TextView step4Text;
	/**
	 * Launch intent extras, handed to each step view it constructs.
	 */
	Bundle extras;
	
	ProgressDialog progressDialog;
	
	ConfirmOrderView confirmView;
	CardPaymentView cardView;
	ChargeSuccessView successView;
	PaymentTypeView firstStepView;
	SmsConfirmView smsView;
	
	PaymentService paymentService;
	
	String smsBody="";
	int retryCount=0;
	String orderNo="";
	
	
	/**
	 * When false, the back key is swallowed: onKeyDown still returns true but neither finishes nor
	 * sets a result.
	 */
	boolean exitAllowed=true;
	
	
	/**
	 * Sends text through the default SmsManager to a fixed destination; the outcome arrives later
	 * as a broadcast rather than as a return value.
	 */
	public static void sendSms(Context context, String text){
		SmsManager smsManager=SmsManager.getDefault();
		// The sent intent tells the SMS receiver (action lab.sodino.sms.send) how the send went.
		Intent sent=new Intent("lab.sodino.sms.send").setPackage(context.getPackageName());
		// Request code 0 and flags 0, so repeated sends reuse a matching PendingIntent for the
		// same sent intent.
		PendingIntent sentIntent=PendingIntent.getBroadcast(context, 0, sent, 0);
		// No delivery intent is passed, so only the sent result is reported, not delivery to the
		// recipient.
		smsManager.sendTextMessage("1065556000000000", null, text, sentIntent, null);
	}
	
	/** 切换到第三步：type为2时显示卡支付界面，为1时显示短信确认界面 */
	static void showStepThree(PaymentActivity activity, int type){
		// A type other than 1 or 2 leaves the current view in the frame but still moves the
		// indicators to step three.
		if(type==2){
			activity.cardView=new CardPaymentView(activity, activity.extras);
			activity.contentFrame.removeAllViews();
			activity.contentFrame.addView(activity.cardView);
		}else if(type==1){
			activity.smsView=new SmsConfirmView(activity, activity.extras);
			activity.contentFrame.removeAllViews();
			activity.contentFrame.addView(activity.smsView);
		}
		// The step indicators change by hand: the previous step gets the finished drawable, the
		// new step its highlighted number and background, and only its label turns white.
		activity.step2Check.setVisibility(View.INVISIBLE);
		activity.step2Num.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_over", "drawable"));
		activity.step3Check.setVisibility(View.VISIBLE);
		activity.step3Num.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_three_b", "drawable"));
		activity.step2Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
		activity.step3Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest_b", "drawable"));
		activity.step4Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
		activity.step2Text.setTextColor(Color.parseColor("#646464"));
		activity.step3Text.setTextColor(Color.WHITE);
		activity.step4Text.setTextColor(Color.parseColor("#646464"));
		activity.step1Text.setTextColor(Color.parseColor("#646464"));
	}
	
	/** 切换到第二步：显示确认订单界面 */
	static void showStepTwo(PaymentActivity activity){
		// The view gets orderNo, so it must be set before this step is shown.
		activity.confirmView=new ConfirmOrderView(activity, activity.orderNo, activity.extras);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.confirmView);
		activity.step1Check.setVisibility(View.INVISIBLE);
		activity.step1Num.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_over", "drawable"));
		activity.step2Check.setVisibility(View.VISIBLE);
		activity.step2Num.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_two_b", "drawable"));
		activity.step2Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest_b", "drawable"));
		activity.step1Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
		activity.step2Text.setTextColor(Color.WHITE);
		activity.step3Text.setTextColor(Color.parseColor("#646464"));
		activity.step4Text.setTextColor(Color.parseColor("#646464"));
		activity.step1Text.setTextColor(Color.parseColor("#646464"));
	}
	
	/** 切换到第四步：显示充值成功界面 */
	static void showStepFour(PaymentActivity activity){
		// Unlike the other steps, the success view gets no extras.
		activity.successView=new ChargeSuccessView(activity);
		activity.contentFrame.removeAllViews();
		activity.contentFrame.addView(activity.successView);
		activity.step3Check.setVisibility(View.INVISIBLE);
		activity.step3Num.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_over", "drawable"));
		activity.step4Check.setVisibility(View.VISIBLE);
		activity.step4Num.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_four_b", "drawable"));
		activity.step2Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
		activity.step4Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest_b", "drawable"));
		activity.step3Layout.setBackgroundResource(ResourceUtil.getResId(activity, "linkpay_lest", "drawable"));
		activity.step2Text.setTextColor(Color.parseColor("#646464"));
		activity.step3Text.setTextColor(Color.parseColor("#646464"));
		activity.step4Text.setTextColor(Color.WHITE);
		activity.step1Text.setTextColor(Color.parseColor("#646464"));
	}
	
	/**
	 * These run off the UI thread; only initRunnable is started here, in onCreate.
	 */
	protected Runnable initRunnable=new InitRunnable(this);
	Runnable payRunnable=new PayRunnable(this);
	Runnable smsResultRunnable=new SmsResultRunnable(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getResId(this, "linkpay_activity_main", "layout"));
		extras=getIntent().getExtras();
		
		
		
		// Failure defaults: backing out before any payment completes reports resultCode 1 with
		// this no-payment message.
		errorMessage=this.getResources().getString(ResourceUtil.getResId(this, "linkpay_no_payment", "string"));
		resultCode=1;
		ready=true;
		smsWaiting=false;
		
		orderId="";
		payAmount="";
		// Note this resets payType to an empty string, not the field's initial value of 1.
		payType="";  
		sendResult="";
		phoneNum="";
		
		step1Layout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step1_layout", "id"));
		step2Layout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step2_layout", "id"));
		step3Layout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step3_layout", "id"));
		step4Layout=(LinearLayout)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step4_layout", "id"));
		step1Check=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step1_xuanzhong_image", "id"));
		step2Check=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step2_xuanzhong_image", "id"));
		step3Check=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step3_xuanzhong_image", "id"));
		step4Check=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step4_xuanzhong_image", "id"));
		step1Num=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step1_num_image", "id"));
		step2Num=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step2_num_image", "id"));
		step3Num=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step3_num_image", "id"));
		step4Num=(ImageView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step4_num_image", "id"));
		step1Text=(TextView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step1_text", "id"));
		step2Text=(TextView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step2_text", "id"));
		step3Text=(TextView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step3_text", "id"));
		step4Text=(TextView)findViewById(ResourceUtil.getResId(this, "linkpay_activity_main_left_step4_text", "id"));
		
		// Found by the resource name Framelayout, through ResourceUtil like every other view.
		contentFrame=(FrameLayout)findViewById(ResourceUtil.getResId(this, "Framelayout", "id"));
		
		// Step one is shown directly; later steps come from the static showStep methods.
		firstStepView=new PaymentTypeView(this, extras);
		contentFrame.addView(firstStepView);
		
		
		// Actions that step views or workers broadcast to this activity; PaymentActionReceiver
		// decides what each one does.
		IntentFilter filter = new IntentFilter();	
		
		filter.addAction("remove_confirmorder_view");
		filter.addAction("remove_chargetype_view");
		filter.addAction("remove_shenzhoufu_view");
		filter.addAction("remove_chargesuccess_view");
		filter.addAction("get_smsresult_error");
		
		// On Android 13 and later a runtime receiver must declare whether it is exported; these
		// actions are marked not exported.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			registerReceiver(actionReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(actionReceiver,filter);
		}
		
		progressDialog=new ProgressDialog(this);
		
		DialogUtil.showDialog(this.getResources().getString(ResourceUtil.getResId(this, "linkpay_waiting_detail_a", "string")), progressDialog, this);
		// Loading runs on a worker thread, with the progress dialog already showing.
		new Thread(initRunnable).start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver in onCreate; without it the receiver would leak past the
		// activity.
		unregisterReceiver(actionReceiver);
	}





	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this is set by
	 * the time it is registered.
	 */
	private BroadcastReceiver actionReceiver=new PaymentActionReceiver(this);
	
	Handler uiHandler=new PaymentHandler(this);
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			// A pending SMS payment needs an exit confirmation, handled by ExitClickListener,
			// instead of an immediate finish.
			if(smsWaiting){
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(ResourceUtil.getResId(this, "linkpay_prompt", "string"));
				builder.setMessage(ResourceUtil.getResId(this, "linkpay_sms_timeout_dialog_message", "string"));
				builder.setPositiveButton(ResourceUtil.getResId(this, "linkpay_exit", "string"),new ExitClickListener(this));
				builder.setNegativeButton(ResourceUtil.getResId(this, "linkpay_cancel", "string"),new CancelClickListener());
				AlertDialog dialog=builder.create();
				// Showing a dialog on a finishing activity can fail because its window is going
				// away.
				if(!isFinishing()){
					dialog.show();
				}
					
			}else{
				if(exitAllowed){
					Intent i=new Intent();
					i.putExtra("result", resultCode);
					i.putExtra("errorstr", errorMessage);
					// Result code 1000 carries result (resultCode) and errorstr (errorMessage) to
					// the calling activity.
					setResult(1000, i);
					finish();
				}
			}
		}else{
			// Keys other than back keep their default handling.
			b=super.onKeyDown(keyCode, event);
		}
		
		return b;
	}
}
