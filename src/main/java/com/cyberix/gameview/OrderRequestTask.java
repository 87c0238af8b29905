/*
 * Runs on a worker thread started by BuyView. It sends the selected product, the account and
 * device identifiers as request parameters, and stores the response text in BuyView.orderId. It
 * posts message 1 to BuyView's handler when the reply is exactly 24 characters long, and 2
 * otherwise; BuyHandler then continues on the handler's thread.
 */
package com.cyberix.gameview;

import com.cyberix.log.Log2;
import com.cyberix.hall.EventTracker;

import java.util.HashMap;
import java.util.Map;

final class OrderRequestTask implements Runnable
{
	
	private BuyView buyView;

    OrderRequestTask(BuyView buyView)
    {
    	super();
		this.buyView = buyView;
	}

	@Override
	public void run()
	{
	  Map params = new HashMap();
      params.put("userid", buyView.account);
      Log2.log("----ls1="+buyView.account);
      // money holds hundredths of the displayed amount: 500 is sent as money "5" by integer
      // division, and as payfee "500".
      params.put("money", buyView.money/100+"");
      Log2.log("----ls2="+buyView.money/100);
      params.put("checkOrderIdRsp", " ");
      params.put("appname", "示例应用");  //应用名称
      params.put("feename",buyView.props);  //费用名称
      params.put("payfee", buyView.money+"");  //支付金额
      params.put("appdeveloper", "示例开发者");   // 厂商名称
      params.put("gameaccount", buyView.account);  // 游戏账号
      
	  params.put("macaddress", EventTracker.getMacAddress(buyView.m_Controller.getGameContext()));  // mac地址
	  Log2.log("----ls address1 = " + EventTracker.getMacAddress(buyView.m_Controller.getGameContext()));
      params.put("appid", "YOUR_APP_ID"); //应用编码
      params.put("serviceid", buyView.vacCode);    //费用编码
      params.put("channelid", "YOUR_CHANNEL_ID");  //渠道号
      params.put("cpid", "YOUR_CP_ID");    //计费号码
      params.put("imei", EventTracker.getImei(buyView.m_Controller.getGameContext()));  // imei号
      Log2.log("----ls address3 = " + EventTracker.getImei(buyView.m_Controller.getGameContext()));
      
      params.put("appversion", "1.0");  // 应用版本
      // A blocking call on this worker thread, with "gb2312" passed as the charset argument.
      // orderId is written before either message is posted, so BuyHandler reads the new value.
      buyView.orderId = EventTracker.readResponse(EventTracker.openStream("http://api.example:81/hallunicom/getorder.php?", params, "gb2312"));
      Log2.log("----ls 4orderid= "+buyView.orderId);
      // Only a 24-character reply counts as an order id; a reply of any other length takes the
      // failure path.
      if( 24 == buyView.orderId.length())
      {
    	 buyView.myHander.sendEmptyMessage(1);
      }
      else
      {
    	 buyView.myHander.sendEmptyMessage(2);   
      }
	}
	


}
