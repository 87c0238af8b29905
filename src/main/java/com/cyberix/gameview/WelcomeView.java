package com.cyberix.gameview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyberix.model.CacheItem;
import com.cyberix.model.GameInfo;
import com.cyberix.component.LZView;
import com.cyberix.controller2.WelcomeViewController;
import com.cyberix.config.GameData;
import com.cyberix.download.ImageCache;
import com.cyberix.log.Log2;
import com.cyberix.hall.AdListParser;
import com.cyberix.hall.EventTracker;
import com.cyberix.hall.GameListParser;
import com.cyberix.hall.GameSendParser;
import com.cyberix.hall.HotGameParser;
import com.cyberix.hall.R;
import com.cyberix.hall.UpdateCallback;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 *        The welcoming view.
 */
public final class WelcomeView extends LZView implements UpdateCallback {

    /**
     *  The image view for welcoming.
     */
    private ImageView logoView;

    /**
     * Controller.
     */
    WelcomeViewController controller = null;

    /**
     * Whether to run the update check before loading the game information.
     */
    boolean updateCheckEnabled = GameData.updateCheckEnabled; 

    /**
     * Handle the event in the welcome view.
     */
    Handler uiHandler;

    /**
     * The progress dialog.
     */
    ProgressDialog progressDialog;


    /**
     * The cache storing the images.
     */
    ImageCache imageCache = ImageCache.getInstance();

    /**
     * The constructor.
     *
     * @param context
     *            Context
     * @param controller
     *            ViewController
     */
    public WelcomeView(final Context context,
            final WelcomeViewController controller) {
        super(context);

        this.controller = controller;
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // 将xml布局文件设置为layout.
        layoutInflater.inflate(R.layout.welcome, this);

        // Create the message handler.
        uiHandler = new WelcomeHandler(this);

        // The listener is attached after startAnimation. The end callback still arrives because
        // the animation runs on later frames.
        logoView = (ImageView) findViewById(R.id.imgWelcome);
        Animation animWelcome = AnimationUtils.loadAnimation(
                getContext(), R.anim.welcome_animation_in);
        logoView.startAnimation(animWelcome);

        // the listener to listen on the progress of the animation.
        animWelcome.setAnimationListener(new WelcomeAnimationListener(this));

    }

    /**
     * Create and show the progress dialog.
     *
     * @param welcomeView the paramter
     * @param message the text for the dialog
     */
    static void showProgressDialog(WelcomeView welcomeView, String message){
        // clear the content of former progress dialog and initialize the new dialog.
        if (null != welcomeView.progressDialog){
            // The old dialog is cancelled and dismissed before being replaced, so only one dialog
            // is on screen at a time.
            welcomeView.progressDialog.cancel();
            welcomeView.progressDialog.dismiss();
            welcomeView.progressDialog = null;
        }

        // The dialog is built on the controller's app context, not this view's context.
        welcomeView.progressDialog = new ProgressDialog(
        		welcomeView.controller.getContext());
        // Touching outside does not close the dialog. It stays until WelcomeHandler case 2
        // dismisses it.
        welcomeView.progressDialog.setCanceledOnTouchOutside(false);
        welcomeView.progressDialog.setMessage(message);
        welcomeView.progressDialog.show();
    }

    /**
     * Does nothing for this view.
     */
    public static void resetState() {}

    /**
     * Clear the progressDialog.
     *
     * @param welcomeView a WelcomeView object
     */
    static void clearProgressDialog(WelcomeView welcomeView){
        // This only drops the reference. Callers must cancel and dismiss the dialog first, as
        // WelcomeHandler case 2 does.
        welcomeView.progressDialog = null;
    }

    /**
     * This method will init the game information.
     * It loads the game list, the ad list, the new games and the hot games,
     * falling back to the bundled raw resources when a download fails,
     * and queues the ad images and game logos into the image cache.
     *
     * @param welcomeView a WelcomeView
     */
    static void initGameInfo(WelcomeView welcomeView){

        // Any exception in any step aborts all the later steps, and is only logged. Lists filled
        // so far stay as they are.
        try {
            InputStream ls = null;
            ls = EventTracker.openStream(
                    "http://content.example/hall/600/gamelist.xml", null, "gb2312");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            try {
                // Do not resolve external entities in downloaded XML.
                parser.getXMLReader().setFeature(
                        "http://xml.org/sax/features/external-general-entities", false);
                parser.getXMLReader().setFeature(
                        "http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // The platform parser may not support these features.
            }
            Log2.log("----ls is =" + ls);
            // A null stream means the download failed, so the bundled raw copy is parsed instead.
            if(ls == null){
                ls = welcomeView.controller.getContext().
                getResources().openRawResource(R.raw.gamelist);
            }
            parser.parse(ls, new GameListParser());
            ls.close();

            // The install state is set after the game list parse, because it needs each entry's
            // packageName. 1 means installed, 2 means not installed.
            for (int i = 0; i < GameData.gameList.size(); i++) {
                // 判断游戏是否安装.
                if (true == EventTracker.isInstalled(
                welcomeView.controller.getContext(), GameData.gameList.get(i).packageName)) {
                    GameData.gameList.get(i).status = 1;
                } else {
                    GameData.gameList.get(i).status = 2;
                }
            }

            // ad list
            ls = EventTracker.openStream(
                    "http://content.example/hall/600/adlist.xml", null, "gb2312");
                    
            Log2.log("----ls adInput =" + ls);
            if(ls == null){
                ls = welcomeView.controller.getContext().
                getResources().openRawResource(R.raw.adlist);
            }
            // The same SAXParser is reused for each document in turn, one parse at a time.
            parser.parse(ls, new AdListParser());
            ls.close();


            welcomeView.imageCache = ImageCache.getInstance();
            // 加载ad的图片到内存.
            for(int i = 0; i < GameData.adList.size(); i++){
                CacheItem cacheItem = new CacheItem();
                // Ad images get ids 1000 and up, apart from game logo ids, in the same cache. For
                // example, the third ad gets id 1002. The second argument to load is 1 for ads and
                // 0 for logos.
                cacheItem.id = 1000 + i;
                cacheItem.name = GameData.adList.get(i).imageUrl;
                welcomeView.imageCache.loadImage(cacheItem, 1);
            }
            //game logo.
            for (int i = 0; i < GameData.gameList.size(); i++) {
                CacheItem cacheItem = new CacheItem();
                cacheItem.id = GameData.gameList.get(i).id;
                cacheItem.name = GameData.gameList.get(i).logoUrl;
                welcomeView.imageCache.loadImage(cacheItem, 0);
                Log2.log("game.name = " + GameData.gameList.get(i).name+" game.id = "+GameData.gameList.get(i).id);
            }
            InputStream input;
            if (null ==
            	(input = EventTracker
                    .openStream("http://content.example/hall/600/game_send.xml",
                    null, "gb2312"))) {
                input = welcomeView.controller.getContext().getResources()
                        .openRawResource(R.raw.game_send);
            }

            parser.parse(input, new GameSendParser());
            input.close();
            // The new games are resolved by matching each id from game_send against gameList. They
            // keep the order of newGameIds, and ids with no matching game are dropped. Entries are
            // appended, so running this again adds duplicates.
            for (int i = 0; i < GameData.newGameIds.size(); i++) {
                for (int l = 0; l < GameData.gameList.size(); l++) {
                    if (GameData.newGameIds.get(i) == GameData.gameList.get(l).id) {
                        GameInfo g = GameData.gameList.get(l);
                        GameData.newGames.add(g);
                    }
                }
            }
            InputStream hotInput = EventTracker.openStream(
                    "http://content.example/hall/600/game_hot.xml", null, "gb2312");
            Log2.log("----ls hotGame =" + hotInput);
            if (null == hotInput) {
                hotInput = welcomeView.controller.getContext().getResources()
                        .openRawResource(R.raw.game_hot);
            }
            // The hot games are resolved the same way as the new games, keeping the order of
            // hotGameIds and appending to hotGames.
            parser.parse(hotInput, new HotGameParser());
            hotInput.close();
                for (int i = 0; i < GameData.hotGameIds.size(); i++) {
                    for (int l = 0; l < GameData.gameList.size(); l++) {
                        if (GameData.hotGameIds.get(i) == GameData.gameList.get(l).id) {
                            GameInfo g = GameData.gameList.get(l);
                            Log2.log("game name = "+g.name);
                            GameData.hotGames.add(g);
                        }
                    }
                }
                
        } catch (Exception e) {
            Log2.log("initGameInfo err:" + e.toString());
        }
    }

	/**
	 * Release the resources.
	 */
	@Override
	public void release() {
		Log2.log("WelcomeView---onDestroy");
		logoView.clearAnimation();

		if (logoView != null) {
			BitmapDrawable bd = (BitmapDrawable) logoView.getBackground();
			if (bd != null) {
				Bitmap bm = bd.getBitmap();
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
		}

	}

    /**
     * The method will called after update-check is over.
     */
    @Override
    public void onNoUpdate() {
        Log2.log("WelcomeView  update_finish");
        // Message 3 shows the progress dialog, then loads the game info and starts polling on a
        // worker thread. It is posted, not run directly, because the update check calls this from
        // its own thread.
        uiHandler.sendEmptyMessage(3);
    }

    public void startPolling(){
        // A new thread is started on each call. Each running thread can post its own message 2.
        new PollThread(this).start();
    }

}
