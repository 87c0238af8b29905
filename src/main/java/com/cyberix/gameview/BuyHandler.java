/*
 * Receives the outcome of OrderRequestTask on the thread that created the BuyView and closes the
 * progress dialog. On what 1 it starts payment with the returned order id; on what 2 it shows a
 * failure dialog.
 */
package com.cyberix.gameview;

import android.os.Handler;
import android.os.Message;

final class BuyHandler extends Handler 
{
	
	private BuyView buyView;

	BuyHandler(BuyView buyView) 
	{
		super();
		this.buyView = buyView;
	}
	
	
	@Override
	public void handleMessage(Message msg) 
	{
		
		switch (msg.what) 
		{
		 	case 1:
		 	{
				// The null check covers a dialog that is already cleared; resetting the field to
				// null lets BuyView's next submit create a fresh dialog.
				if (buyView.progressDialog != null) {  
                    buyView.progressDialog.cancel();  
                    buyView.progressDialog.dismiss(); 
                    buyView.progressDialog = null; 
                          }  					 			 		
		 		  				
	            // Payment receives the orderId that OrderRequestTask wrote before it sent message
	            // 1.
	            buyView.payment.setOrderId(buyView.orderId);
	    		buyView.payment.pay();                	        		
			    break;
    		}
			  	         
		 case 2:
			if (buyView.progressDialog != null) {  
				buyView.progressDialog.cancel();  
				buyView.progressDialog.dismiss(); 
				buyView.progressDialog = null; 
		              }  
			
	       buyView.showMessage("提交订单失败，请确认后重试！");
	       break;         

		default:
		        	
		    break;
		         
	        }
			
	        
	}
   
    
}
