package com.nornetra.sokoban;

/**
 * One store product id and whether it has been bought; starts as not bought.
 */
public class BuyApp {
	//Google play products Ref. Data, 
	public String sku;
	public boolean purchased;
					
	public BuyApp(String msku){
		sku=msku;	
		purchased=false;
	}
}
