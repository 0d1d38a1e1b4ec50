/*
 * Holds saved progress and converts it to and from a pipe-separated string of money, level,
 * experience and an ads flag. resolveConflict merges another copy field by field.
 */
package com.nornetra.sokoban;

public class SaveVars {

	public long totalmoney;
	
	
	
	public int level;
	
	public long experience;
	public boolean showads;

	public SaveVars() {
		
	}
	
	public void fromGString(String ginput) {
		// The pipe is escaped because split takes a regex. Fewer than four fields, a non-numeric
		// number or an empty fourth field throws.
		String[] gsarray = ginput.split("\\|");
		System.out.println(ginput);
		int index = 0;
		
		totalmoney = Long.parseLong(gsarray[index++]);
		level = Integer.parseInt(gsarray[index++]);
		experience = Long.parseLong(gsarray[index++]);
		String tempstring = gsarray[index++];
		// Only the first character is checked, and anything other than '0' turns ads off.
		if(tempstring.charAt(0) == '0') {
			showads = true;
		} else {
			showads = false;
		}
		
		
	
		
	}
	
	public String toGString() {
		String gstring = "";
		
		gstring += totalmoney+"|";
		gstring += level+"|";
		gstring += experience+"|";
		
		// "0" means ads are shown, "1" means they are not
		if(showads) gstring += "0|";
		else gstring += "1|";
		
		
		
		// For example, 1500 money, level 7, 320 experience with ads on gives "1500|7|320|0|".
		return gstring;
		
	}
	
	/**
	 * Keeps the larger of each number, so level 5 against 8 becomes 8.
	 */
	public void resolveConflict(SaveVars other) {

		if(other.totalmoney > totalmoney) totalmoney = other.totalmoney;
		if(other.level > level) level = other.level;
		if(other.experience > experience) experience = other.experience;
		// Ads stay off if either copy has them off.
		if(!other.showads) showads = false;
		
	}
	
	public void printData() {

		System.out.println("totalmoney : "+totalmoney);
		System.out.println("level : "+level);
		System.out.println("experience : "+experience);
		System.out.println("showads : "+showads);
		
	}
	

}
