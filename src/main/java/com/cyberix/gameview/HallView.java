/*
 * Builds the game hall screen from the hall layout, filling three galleries from the shared
 * GameData lists for hot games, new games and the full game list, and wiring two buttons to
 * controller view switches. Each gallery click is turned into a message with what 1, the list
 * index in obj and the list number (1 hot, 2 new, 3 full list) in arg1, which HallHandler reads to
 * select the game and then switch to view 3. The two static strings are shared by all instances
 * and are reset through onNoUpdate.
 */
package com.cyberix.gameview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.cyberix.component.GalleryShow;
import com.cyberix.component.GalleryShow_normal;
import com.cyberix.component.LZView;
import com.cyberix.controller2.HallViewController;
import com.cyberix.config.GameData;
import com.cyberix.gamelist.HallGalleryAdapter;
import com.cyberix.log.Log2;
import com.cyberix.hall.R;

/**
 * 手机游戏大厅列表控件.
 */
public final class HallView extends LZView implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     *  最新游戏Gallery.
     */
    private GalleryShow_normal newGallery;
    /**
     * 最热游戏Gallery.
     */
    private GalleryShow hotGallery;

    /**
     * 最近游戏Gallery.
     */
    private GalleryShow_normal recentGallery;
    
    /**
     * 最热游戏Adapter.
     */
    private HallGalleryAdapter hotAdapter;
    
    /**
     * 最新游戏Adapter.
     */
    private HallGalleryAdapter newAdapter;
    
    /**
     * 最近游戏Adapter.
     */
    private HallGalleryAdapter recentAdapter;

    /**
     * 首页按钮，目前没有动作.
     */
    private ImageButton frontPageButton;

    /**
     * 所有游戏按钮.
     */
    private ImageButton allGamesButton;

    /**
     * 会员购买按钮.
     */
    private ImageButton buyButton;

    /**
     * 暂存的内容，在 onNoUpdate 中清空.
     */
    private static String savedStringOne = null;
    /**
     * Being static, both strings outlive any single HallView and are shared between instances.
     */
    private static String savedStringTwo = null;

    /**
     * 大厅控制对象.
     */
    HallViewController controller = null;
    
    /**
     * HallHandler.
     */
    private Handler handler = new HallHandler(this);
    /**
     * 构造函数.
     * 
     * @param context
     *            Context
     * @param controller
     *            HallViewController
     */
    public HallView(final Context context,
            final HallViewController controller) {
        super(context);
        // The controller must be stored before the gallery setup below, because every adapter and
        // the spacing read its context.
        this.controller = controller;
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // 将xml布局文件设置为layout.
        layoutInflater.inflate(R.layout.hall, this);

        // getDimension returns pixels as a float, and the cast truncates, so 7.8 becomes 7.
        int space = (int) (this.controller.getContext().getResources()
                .getDimension(R.dimen.hall_gallery_space));
        Log2.log("space = " + space);

        // 初始化Gallery的大小和状态.
        hotGallery = (GalleryShow) findViewById(R.id.hotgame);
     
        // The adapters hold the GameData lists, so those lists must already be filled before this
        // view is built.
        hotAdapter = new HallGalleryAdapter(this.controller.getContext(), GameData.hotGames);
        hotGallery.setAdapter(hotAdapter);
        hotGallery.setOnItemClickListener(this);
        // The starting selection is far from zero so the gallery can be scrolled either way;
        // onItemClick maps a position back with a modulo, e.g. 4 hot games give 2000001, and
        // 2000001 % 4 = 1, which is hotGames.get(1).
        hotGallery.setSelection(GameData.hotGames.size()*500000+1);
        hotGallery.setSpacing(space);
        
        newAdapter = new HallGalleryAdapter(this.controller.getContext(), GameData.newGames);
        newGallery = (GalleryShow_normal) findViewById(R.id.newgame);
        newGallery.setAdapter(newAdapter);
        newGallery.setOnItemClickListener(this);
        newGallery.setSelection(GameData.newGames.size()*500000+1);
        newGallery.setSpacing(space);
        
        recentAdapter = new HallGalleryAdapter(this.controller.getContext(), GameData.gameList);
        recentGallery = (GalleryShow_normal) findViewById(R.id.recentgame);
        recentGallery.setAdapter(recentAdapter);
        recentGallery.setOnItemClickListener(this);
        // This start position is a fixed number, not derived from the list size; the modulo in
        // onItemClick still maps any position into gameList.
        recentGallery.setSelection(1073741823);
        recentGallery.setSpacing(space);
        
        // 首页button.
        frontPageButton = (ImageButton) findViewById(R.id.imgFrontPage);
        // This button only gets a pressed-look background and no click listener, so onClick never
        // sees it.
        frontPageButton.setBackgroundResource(R.drawable.frontpage_press);

        // 所有游戏.
        allGamesButton = (ImageButton) findViewById(R.id.imgAllGames);
        allGamesButton.setOnClickListener(this);
        // 会员购买.
        buyButton = (ImageButton) findViewById(R.id.imgBuy);
        buyButton.setOnClickListener(this);

    }

    /**
     * 处理按钮点击事件.
     * 
     * @param v
     *            View
     */
    @Override
    public void onClick(final View v) {
        Log2.log("HallView---aaaa");
        int id = v.getId();
        // The clicked view is matched by its id against the two buttons that have this view as
        // their listener; any other id does nothing.
        if (id == allGamesButton.getId()) {
            // 进入所有游戏的界面.
            Log2.log("HallView-->m_Controller.changeView(2)");
            this.controller.switchView(2);
        } else if (id == buyButton.getId()) {
            // 进入手机大厅会员购买界面.
            Log2.log("HallView-->m_Controller.changeView(6)");
            this.controller.switchView(6);
        }
    }

    /**
     * 对Gallery的item监听器.
     * 
     * @param parent
     *            AdapterView<?>
     * @param view
     *            View
     * @param position
     *            int
     * @param id
     *            long
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        try {
            Log2.log("id = " + parent.getId() 
            		+ " id1 = " + hotGallery.getId() 
            		+ " id2 = " + newGallery.getId() );
            /// 根据用户选择的游戏条目，取得条目包含的所有信息.
            if(parent.getId() == hotGallery.getId()){
            	Log2.log("HallView---uninstall");
                Message message = new Message();
                message.what = 1;
                // If hotGames is empty this modulo throws ArithmeticException, which the catch
                // below logs, so no message is sent.
                message.obj = position % GameData.hotGames.size();
                message.arg1 = 1;
                // The message goes through HallHandler, so selectGame and switchView run later
                // from its queue, not inside this callback.
                handler.sendMessage(message);
            }else if(parent.getId() == newGallery.getId()){
            	Log2.log("HallView---uninstall");
                Message message = new Message();
                message.what = 1;
                message.obj = position % GameData.newGames.size();
                message.arg1 = 2;
                handler.sendMessage(message);
            }else if(parent.getId() == recentGallery.getId()){
            	Log2.log("HallView---uninstall");
                Message message = new Message();
                message.what = 1;
                message.obj = position % GameData.gameList.size();
                message.arg1 = 3;
                handler.sendMessage(message);
            }
        } catch (Exception err) {
            Log2.log("HallView----ERR:" + err.toString());
        }
    }

    /**
     * 当用户放弃更新时的动作.
     */
    public static void onNoUpdate() {
        // Clearing the static fields affects every HallView at once.
        savedStringOne = null;
        savedStringTwo = null;
    }
}
