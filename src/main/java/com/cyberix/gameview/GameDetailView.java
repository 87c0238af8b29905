/*
 * Builds the detail screen for the game whose id the controller holds. It finds that GameInfo in
 * GameData.gameList, loads its icon through the shared image loader and fills a screenshot gallery
 * from its comma-separated pictures. It then sets the name, size, description and download button
 * from the game's status. Clicks on the download control go to DownloadClickListener, which reads
 * m_Game and m_Downloader. Later state changes arrive as AppItem messages on myHander and are
 * applied by GameDetailHandler, which reads m_DownLoadProgress, m_Download and context; the back
 * button calls the controller's popView.
 */
package com.cyberix.gameview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberix.component.DownLoadProgress;
import com.cyberix.component.GalleryShow_normal;
import com.cyberix.component.LZView;
import com.cyberix.controller.AppRuntime;
import com.cyberix.controller2.GameDetailViewController;
import com.cyberix.config.DisplayMetricsHolder;
import com.cyberix.config.GameData;
import com.cyberix.download.DownloadManager;
import com.cyberix.gamelist.ScreenshotAdapter;
import com.cyberix.hall.R;
import com.cyberix.log.Log2;
import com.cyberix.model.GameInfo;

public  final  class GameDetailView extends LZView  implements View.OnClickListener
{
    GameDetailViewController   m_Controller;
	GameInfo			   	   m_Game;
	private ScreenshotAdapter 	   	   m_GalleryAdapter;
	private TextView                   m_Descript;
	DownLoadProgress           m_DownLoadProgress;
	
	TextView                   m_Download;
	private TextView                   m_Name,m_Size;
	private ImageView imgTitle;	
	private ImageButton imgBack;
	private GalleryShow_normal pictureGallery;
	private DisplayImageOptions  m_ImageOptions;
	private String[] pic;
	private ImageView icon;
    DownloadManager			      m_Downloader;
   	private static String gameId = null;
	private static String gameName = null; 
    
	
	/**
	 * Created as a field, so it is bound to the constructing thread's Looper and already exists
	 * when the constructor hands it to DownloadManager.
	 */
	private Handler myHander = new GameDetailHandler(this);
	
    Context context ;
	/**
	 * Clears the static game id and name shared by all instances.
	 */
	public static void resetState()
	{

		gameId = null;
		gameName = null;
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        if (id == imgBack.getId()) {
        	m_Controller.popView();
            
        }
		
	}
	
    public  GameDetailView(Context context, GameDetailViewController controller) 
	{
        
		super(context);        
		this.context = context; 
		m_Controller = controller;
		LayoutInflater inflater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gamedetail, this);

		
		int i;
		// Linear search by id where the first matching game wins; the rest of the constructor
		// reads m_Game right away, so it relies on a match.
		for(i=0;i<GameData.gameList.size();i++)
		{
			Log2.log("m_Controller.getGameid() = "+m_Controller.getGameId());
			if(m_Controller.getGameId() == GameData.gameList.get(i).id)
			{
				
				m_Game = GameData.gameList.get(i);
				break;
			}
		}
		
		// pictures is a comma-separated list; for example, "a.png,b.png" gives two screenshot
		// entries.
		pic = m_Game.pictures.split(",");
		
		icon = (ImageView)this.findViewById(R.id.icon);        
        // The logo is shown while loading, for an empty URL and on failure; images are cached in
        // memory and on disk and decoded as RGB_565.
        m_ImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo)
				.showImageForEmptyUri(R.drawable.logo).showImageOnFail(R.drawable.logo).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        AppRuntime.getInstance().imageLoader.displayImage(m_Game.iconUrl,icon,m_ImageOptions);        
        int galleryLeftMargine = (int) m_Controller.getContext().getResources().getDimension(R.dimen.hall_gallery_space);
        // Gallery spacing is the dimension resource scaled by the width zoom factor and truncated
        // to an int; for example, 10 × 1.5 gives 15.
        int space = (int) (DisplayMetricsHolder.widthZoom * galleryLeftMargine);
		m_GalleryAdapter = new ScreenshotAdapter(m_Controller.getContext(),pic);

		pictureGallery = (GalleryShow_normal)this.findViewById(R.id.gallery_pic);//将Galley与对应的ID绑定在一起
		pictureGallery.setAdapter(m_GalleryAdapter);//将适配器与Gallery绑定在一起
		pictureGallery.setSelection(0);
        pictureGallery.setSpacing(space);        					
		m_Descript = (TextView)findViewById(R.id.textGameDetail);
		// Turns literal backslash-n pairs in the stored text into real line breaks.
		m_Descript.setText(m_Game.description.replace("\\n", "\n"));
		
		m_DownLoadProgress = (DownLoadProgress)this.findViewById(R.id.downLoadProgress);
		m_DownLoadProgress.setOnClickListener(new DownloadClickListener(this));	
		
		m_Name= (TextView)findViewById(R.id.name_gamedetail);
		m_Name.setText(m_Game.name);

		 m_Size= (TextView)findViewById(R.id.size_gamedetail);
		 m_Size.setText("大小:"+m_Game.size);

		imgTitle = (ImageView)findViewById(R.id.imgtitle);
		
		
        imgTitle.setBackgroundResource(R.drawable.img_gameinfologo);
		m_Download = (TextView)this.findViewById(R.id.downloadText);		
		imgBack = (ImageButton)findViewById(R.id.ButtonL);
		imgBack.setBackgroundResource(R.drawable.head_return);
		imgBack.setOnClickListener(this);
		
		
		// Sets the initial button state from m_Game.status. GameDetailHandler applies the same
		// mapping to later AppItem states, so both switches must match. A status outside 1 to 8
		// leaves the layout's defaults.
		switch (m_Game.status) {
		case 1:
			m_DownLoadProgress.setBackgroundResource(R.drawable.start_game);			
			m_Download.setText(context.getString(R.string.installed));
			break;
		case 2:
			m_DownLoadProgress.setBackgroundResource(R.drawable.download);			
			m_Download.setText(context.getString(R.string.uninstalled));
			break;
		case 3:
			m_Download.setText(context.getString(R.string.pre_download));
			break;
		case 4:
			m_DownLoadProgress.setBackgroundResource(R.drawable.download_per);
			m_DownLoadProgress.setProgress(m_Game.progress);			
			m_DownLoadProgress.refresh();
			m_Download.setText(context.getString(R.string.downloading));
			break;
		case 5:
			m_DownLoadProgress.setBackgroundResource(R.drawable.download);			
			m_Download.setText(context.getString(R.string.download_failed));			
			break;
		case 6:
			m_DownLoadProgress.setBackgroundResource(R.drawable.download);			
			m_Download.setText(context.getString(R.string.download_wait));			
			break;
		case 7:
			m_DownLoadProgress.setBackgroundResource(R.drawable.stop_download);
			m_Download.setText(context.getString(R.string.download_stop));
			break;
		case 8:
			m_DownLoadProgress.setProgress(m_Game.progress);						
			m_DownLoadProgress.refresh();
			m_Download.setText(context.getString(R.string.pre_install));
			break;
		}

        // Hands the shared DownloadManager this view's handler and the current game id.
        if (m_Downloader == null) {
    		m_Downloader = DownloadManager.getInstance();
    		m_Downloader.setCompleteHandler(myHander);
    		m_Downloader.setCurrentId(m_Game.id);
         }            
 
        

   }

}
