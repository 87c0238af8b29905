package com.cyberix.gameview;

import android.os.Handler;
import android.os.Message;

import com.cyberix.config.GameData;

/**
 * HallView的Handler.
 */
final class HallHandler extends Handler {

    final HallView hallView;
    
    HallHandler(HallView aView) {
		super();
		this.hallView = aView;
	}

	/**
     * 处理事件.
     * 
     * @param msg
     *            Message
     */
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            // The obj must be the Integer set in HallView.onItemClick. Any other type makes this
            // cast throw.
            int index = (Integer)msg.obj;
            // arg1 decides the list: 1 hotGames, 2 newGames, 3 gameList. The index was taken
            // modulo that same list's size when the message was built, so it is in range only if
            // the list has not changed since.
            if(1 == msg.arg1){ 
            	this.hallView.controller.selectGame(GameData.hotGames.get(index).id);
            }else if(2 == msg.arg1){
            	this.hallView.controller.selectGame(GameData.newGames.get(index).id);
            }else if(3 == msg.arg1){
            	this.hallView.controller.selectGame(GameData.gameList.get(index).id);
            }
            // switchView(3) runs even when arg1 matches no list, in which case no game is selected
            // first.
            this.hallView.controller.switchView(3);
            break;
        default:
            break;
        }
    }
}
