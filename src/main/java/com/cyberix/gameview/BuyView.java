/*
 * Shows a purchase screen with four fixed products as radio buttons and an account field. On OK it
 * validates the account, prepares a Payment, shows a progress dialog and starts OrderRequestTask
 * on a new thread. That task reads money, props, vacCode and account from this view, writes
 * orderId back, and posts 1 or 2 to myHander. BuyHandler then dismisses progressDialog and either
 * calls payment.pay() or showMessage. Those fields are package-visible because the task and the
 * handler read and write them directly, so they must be set before the thread starts.
 */
package com.cyberix.gameview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyberix.component.LZView;
import com.cyberix.controller2.BuyViewController;
import com.cyberix.config.GameData;
import com.cyberix.hall.R;
import com.cyberix.log.Log2;
import com.cyberix.util.Payment;

import java.util.ArrayList;
import java.util.HashMap;

public   final class BuyView extends LZView  implements View.OnClickListener
{

	BuyViewController   m_Controller = null;
	private ImageView imgTitle;		
	private ImageButton imgFrontPage;
	private ImageButton imgAllGames;
	private ImageButton imgBuy;
	private ImageButton imgOK;  
    private EditText editTextAccount;
    Dialog dialog;
    private RadioGroup rdoGroup;
    /**
     * Price of the selected product in hundredths of the displayed RMB amount: 500 is shown as 5元,
     * and is sent as money 5 and payfee 500.
     */
    int money;
    String props = "";
    String vacCode;
    private String strCustomCode;
    
    Payment payment;
    /**
     * Static, so the last submitted account outlives any one BuyView until clearAccount resets it;
     * OrderRequestTask reads it from the worker thread.
     */
    static String account = null;
	/**
	 * Products in radio-button order. Each entry is a HashMap holding money as an Integer and
	 * props, vacCode and customCode as Strings, and a checked button maps back to its entry
	 * through that shared position.
	 */
	private ArrayList alProducts = new ArrayList();
	private Context context;
    /**
     * If a dialog is already showing, this call only dismisses it and returns, so the new text is
     * not shown. Otherwise it builds a fresh dialog with the text as its title, closable by
     * touching outside it.
     */
    void showMessage(String str)
    {
	    if(this.dialog != null)
	    {
	        if(dialog.isShowing())
	        {
	     		this.dialog.dismiss();
	     		return;		      
	 		}
 	    }
	  
	    this.dialog = new Dialog(this.m_Controller.getGameContext());
	    this.dialog.setTitle(str);
	    this.dialog.setCanceledOnTouchOutside(true);
	    this.dialog.show();      
    }
	
	/**
	 * Linear search for the radio button's position; returns getChildCount() when no child has the
	 * given id.
	 */
	private int indexOfChild(int id)
	{
		int i;

		for(i=0;i<rdoGroup.getChildCount();i++)
		{
			if(id==rdoGroup.getChildAt(i).getId())
			{
				break;
			}
 			
		}
		return i;
	}
	/**
	 * Resets the static account shared by all BuyView instances.
	 */
	public static void clearAccount()
	{
		account = null;	
	}
	
	private void initViews()
    {     
		imgTitle = (ImageView)findViewById(R.id.imgtitle);
		imgTitle.setBackgroundResource(R.drawable.buy_logo);

           
		editTextAccount = (EditText)findViewById(R.id.editTextAccount);  
                
        // Prefills the account from GameData.userName, or empties the field when no name is set.
        if(GameData.userName!=null)
        {
        	editTextAccount.setText(GameData.userName);            
        }
        else
        {   
        	editTextAccount.setText("");
        }
        

        
        imgFrontPage = (ImageButton)findViewById(R.id.imgFrontPage);
		imgFrontPage.setOnClickListener(this);
		imgAllGames = (ImageButton)findViewById(R.id.imgAllGames);
		imgAllGames.setOnClickListener(this);			
		imgBuy = (ImageButton)findViewById(R.id.imgBuy);
		// This screen's own tab shows its pressed image and cannot be clicked.
		imgBuy.setBackgroundResource(R.drawable.buy_press);
		imgBuy.setClickable(false);	
		// Each product map must hold money as an Integer and its other values as Strings, because
		// initViews and onClick cast them to exactly those types.
		HashMap products1 = new HashMap();  
		products1.put("money", 500);
		products1.put("props", "12万示例金币");
		products1.put("vacCode", "YOUR_VAC_CODE_1");
		products1.put("customCode", "YOUR_CUSTOM_CODE_1");
		alProducts.add(products1);
		HashMap products2 = new HashMap();  
		products2.put("money", 1000);
		products2.put("props", "25万示例金币");
		products2.put("vacCode", "YOUR_VAC_CODE_2");
		products2.put("customCode", "YOUR_CUSTOM_CODE_2");
		alProducts.add(products2);

		HashMap products3 = new HashMap();  
		products3.put("money", 2000);
		products3.put("props", "50万示例金币");
		products3.put("vacCode", "YOUR_VAC_CODE_3");		
		products3.put("customCode", "YOUR_CUSTOM_CODE_3");
		alProducts.add(products3);

		HashMap products4 = new HashMap();  
		products4.put("money", 3000);
		products4.put("props", "75万示例金币");
		products4.put("vacCode", "YOUR_VAC_CODE_4");		
		products4.put("customCode", "YOUR_CUSTOM_CODE_4");
		alProducts.add(products4);

		imgOK = (ImageButton)findViewById(R.id.imgOK);
		imgOK.setOnClickListener(this);	


	    rdoGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // One radio button per product, in alProducts order, so a button's child index equals its
        // product index. A money value of 500 gives the label "  name    RMB:5元" by integer
        // division by 100. The first button is then checked, so a selection exists from the start.
        for (int i = 0; i < alProducts.size(); i++) {  
              RadioButton rdo = new RadioButton(m_Controller.getContext());  
              int temp =(Integer) ((HashMap) alProducts.get(i)).get("money");   
              String proname=(String) ((HashMap) alProducts.get(i)).get("props"); 
              rdo.setButtonDrawable(R.drawable.buy_check);
              rdo.setText("  "+ proname + "    RMB:" +(temp/100) +"元"); 
              rdoGroup.addView(rdo);  
        }
        ((RadioButton) rdoGroup.getChildAt(0)).setChecked(true); 
		
        
        
        
        
		
	}
	
	    
    Handler myHander;
	ProgressDialog progressDialog ;
	String orderId;
	
    
  	public BuyView(Context context,BuyViewController controller) 
	{
		super(context);
		this.context = context;
		m_Controller = controller;
		
		LayoutInflater inflater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.buyboard1, this);	   
        
		// The handler is created here, so BuyHandler runs on this constructor's thread while
		// OrderRequestTask posts to it from its worker thread.
		myHander = new BuyHandler(this);
	   
	    initViews();        
  
		
	}	
	
	

    private boolean cansubmit = false;
    
	@Override
	public void onClick(View v) 
    {   

	  		  		
	  	// The soft keyboard is hidden on every click, before the buttons are told apart.
	  	InputMethodManager imm = (InputMethodManager) m_Controller.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	  	imm.hideSoftInputFromWindow(BuyView.this.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
	  	
        int id = v.getId();
        switch(id)
        {
                case R.id.imgOK:
                		if (id == imgOK.getId())   
                		{
                			Log2.log("select id = " + rdoGroup.getCheckedRadioButtonId());
                			// The checked button's id becomes a list position. That position picks
                			// the product whose fields are copied into money, props, vacCode and
                			// strCustomCode for the worker thread.
                			int nIndex = indexOfChild(rdoGroup.getCheckedRadioButtonId());
                			Log2.log("商品金额:"+((HashMap) alProducts.get(nIndex)).get("money")+"商品描叙:"+((HashMap) alProducts.get(nIndex)).get("props"));    
                			money = (Integer) ((HashMap) alProducts.get(nIndex)).get("money");
                			props = (String)((HashMap) alProducts.get(nIndex)).get("props");             			
                			vacCode=(String)((HashMap) alProducts.get(nIndex)).get("vacCode");
                			Log2.log("---ls vaccode"+vacCode);
                			strCustomCode=(String)((HashMap) alProducts.get(nIndex)).get("customCode");
                			Log2.log("----ls customCode ="+strCustomCode);
                			
                			
                			// The raw text is stored in the static account before it is validated,
                			// and validation uses the trimmed length. An empty value gives one
                			// message; 1 to 5 or more than 16 characters gives another. For
                			// example, "  abcdef " passes with length 6, while the stored value
                			// keeps its spaces.
                			account = editTextAccount.getText().toString();  
                			if(account.trim().length() == 0)
                			{
	       		               showMessage("帐号不能为空！");   
	       		               return;
                			}
                			if(account.trim().length() < 6 || account.trim().length() > 16 )
                			{
	       		               showMessage("帐号输入有误，请确认后重试！");
	       		               return;
                			}
                			
                		   // One Payment is built on the first submit; later submits pass only
                		   // money, vacCode and the custom code to updateProduct.
                		   if(payment == null)
                		   {
                			   payment = new Payment((Activity) m_Controller.getGameContext(),account,props,money,vacCode,strCustomCode);
                  		   }
                		   else
                		   {
                			   payment.updateProduct(money, vacCode, strCustomCode);
                		   }	
                		   // Any earlier progress dialog is closed and replaced, so BuyHandler has
                		   // only this one dialog left to dismiss.
                		   if (progressDialog != null) {  
                			   progressDialog.cancel();  
                			   progressDialog.dismiss(); 
                			   progressDialog = null; 
                			                 }  
	       		               progressDialog = new ProgressDialog(m_Controller.getGameContext()); 
	       		               progressDialog.setCanceledOnTouchOutside(false);
	       		               progressDialog.setMessage("正在处理.....");
	       		               progressDialog.show();
	       		               // The order request runs off this thread, and its result comes back
	       		               // to myHander as message 1 or 2.
	       		               Runnable task = new OrderRequestTask(this);
	       		               new Thread(task).start();
                		}
                	break;
                case R.id.imgFrontPage:
                	m_Controller.switchView(1);
                	break;
                case R.id.imgAllGames:
                	m_Controller.switchView(2);  
                	m_Controller.removeView(m_Controller.getViewType());
                	break;
                default:
                	Log2.log("LoginGameView-->do not found id");
                	break;
           }
        
        
    }
   
   
	
}
