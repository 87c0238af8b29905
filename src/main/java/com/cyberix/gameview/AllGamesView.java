/*
 * Builds the all-games screen: a list of GameData.gameList entries, plus tab buttons that ask the
 * controller to switch screens. When GameData.adList has entries, the list also gets an ad gallery
 * header that scrolls by itself. A java.util.Timer runs GalleryTimerTask, which only posts message
 * 1 to myHander (a GalleryHandler). That handler then moves the gallery using this view's gallery
 * and index fields, on the handler's thread. The timer is started in initViews, replaced in
 * onAttachedToWindow and cancelled in onDetachedFromWindow.
 */
package com.cyberix.gameview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyberix.component.LZView;
import com.cyberix.component.MyGallery;
import com.cyberix.controller2.AllGamesViewController;
import com.cyberix.config.GameData;
import com.cyberix.gamelist.AdGalleryAdapter;
import com.cyberix.gamelist.GameListAdapter;
import com.cyberix.hall.R;

import java.util.Timer;

public   final class AllGamesView extends LZView  implements View.OnClickListener
{

	private AllGamesViewController   m_Controller = null;
	private GameListAdapter                    	 m_ListAdapter;
    private ListView    	                     m_ListView;

    private RelativeLayout m_HeaderLayout;
    private LinearLayout m_gallerygroup;
	private ImageView imgTitle;		
	private ImageButton imgFrontPage;
	private ImageButton imgAllGames;
	private ImageButton imgBuy;

	/**
	 * One dot indicator per ad, added to the header's group layout in ad order; the first one
	 * starts with the focus drawable.
	 */
	private ImageView[] ad_point;
	private Timer timer;
	private Context context;
	/**
	 * Created in the constructor, so it handles messages on the thread that built this view;
	 * GalleryHandler reads gallery and index, which is why those two fields are package-visible.
	 */
	Handler myHander ;
	MyGallery gallery ;
	/**
	 * Count of auto-scroll ticks; GalleryHandler increments it and selects index modulo the ad
	 * count.
	 */
	int index;	

    
	public AllGamesView(Context context , AllGamesViewController controller) 
	{
		super(context);
		this.context = context;
		this.m_Controller = controller;
 		LayoutInflater inflater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.all_games, this);


        // The handler and timer must exist before initViews runs, because initViews schedules a
        // task that posts to myHander.
        myHander = new GalleryHandler(this);
        timer = new Timer();
		
			
	 	initViews();
 		 
      
   }
	
	private void initViews()
    {         	             	             	    
         m_ListView = (ListView) findViewById(R.id.all_games_list);
	       
	       // The header, dots and timer are created only when there is at least one ad. Otherwise
	       // gallery stays null, which onAttachedToWindow checks, and GalleryHandler's modulo by
	       // adList.size() never runs with a size of zero.
	       if(GameData.adList!=null && GameData.adList.size()>0)
	       {  
	    	   
	           m_HeaderLayout = (RelativeLayout)m_Controller.getActivity().getLayoutInflater().inflate(R.layout.listheader, null);
	           gallery = (MyGallery) m_HeaderLayout.findViewById(R.id.adGallery);
	           gallery.setUnselectedAlpha(1);	           
	           gallery.setAdapter(new AdGalleryAdapter(this.context, GameData.adList));
 	           m_gallerygroup = (LinearLayout) m_HeaderLayout.findViewById(R.id.group);

	           ad_point = new ImageView[GameData.adList.size()];
	           for (int i = 0; i < GameData.adList.size(); i++) {
	        	   ImageView imageView = new ImageView(this.context);
	        	   // Each dot is 10x10 pixels with 20 pixels of left padding.
	        	   imageView.setLayoutParams(new RelativeLayout.LayoutParams(10, 10));
	        	   imageView.setPadding(20, 0, 0, 0);
	        	   ad_point[i] = imageView;
                if (i == 0) {  
                	ad_point[i].setBackgroundResource(R.drawable.point_focus);  
                } else {  
                	ad_point[i].setBackgroundResource(R.drawable.point);  
                }  	        	   
	        	   
	        	   
	        	   m_gallerygroup.addView(ad_point[i]);
	           }
	           // The header is added before setAdapter below, since older ListView versions reject
	           // addHeaderView once an adapter is set.
	           m_ListView.addHeaderView(m_HeaderLayout);
   
	           // scroll the ad gallery every 3 seconds, starting after 5 seconds
 	           timer.schedule(new GalleryTimerTask(this), 5000, 3000);

	       }

           m_ListAdapter = new GameListAdapter(AllGamesViewController.getContext(),GameData.gameList,this);  
           m_ListView.setAdapter(m_ListAdapter);   
           m_ListAdapter.setListView(m_ListView);
           
		   m_ListAdapter.notifyDataSetChanged();
 		   
		   imgTitle = (ImageView)findViewById(R.id.imgtitle);
		   imgTitle.setBackgroundResource(R.drawable.img_allgamelogo);
		   
		   imgFrontPage = (ImageButton)findViewById(R.id.imgFrontPage);
		   imgFrontPage.setOnClickListener(this);
		   imgAllGames = (ImageButton)findViewById(R.id.imgAllGames);
		   // This screen's own tab shows its pressed image and gets no click listener, so onClick
		   // only tells the other two buttons apart.
		   imgAllGames.setBackgroundResource(R.drawable.shall_allgames_press);
		   
		   imgBuy = (ImageButton)findViewById(R.id.imgBuy);
		   imgBuy.setOnClickListener(this);
             
        		
         
 		       		
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// the ad gallery scrolls while this view is on screen
		if (gallery != null)
		{
			// A cancelled java.util.Timer cannot take new tasks, so the old timer is cancelled and
			// a new Timer is made before scheduling again. This also drops the task started in
			// initViews, so only one ticking task remains.
			timer.cancel();
			timer = new Timer();
			timer.schedule(new GalleryTimerTask(this), 5000, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Stops the timer thread so no more ticks post to myHander after detach;
		// onAttachedToWindow replaces the timer if the view is attached again.
		timer.cancel();
	}

	public void openPage(int gameId)
    {

          
          // The game id is stored with the controller before switchView(3), so it is already set
          // when that switch runs.
          m_Controller.selectGame(gameId);   
          m_Controller.switchView(3);
           
   
    }  
    
   
    @Override
    public void onClick(View v) 
    {
        int id = v.getId();
        if (id == imgFrontPage.getId()) 
        {
        	
        	m_Controller.switchView(1);
        	
        }  
        else if (id == imgBuy.getId()) 
        {
        	// Removes the controller's current view type first, then switches to view 6.
        	m_Controller.removeView(m_Controller.getViewType());
        	m_Controller.switchView(6);  
        	
        }  

    }
    
	    
}
