/*
 * Maps a character to the name of its font atlas region. chars lists every supported character,
 * and codes holds, at the same index, the region name that FixedShadowLabel.setText looks up in
 * the atlas.
 */
package com.nornetra.sokoban;

public class FontChars {
	
	/**
	 * A character's position in this string is its index into codes, so both must keep the same
	 * length and order. Adding a character means inserting its code at the matching position in
	 * codes, or every later lookup shifts.
	 */
	public String chars = " -:?\u00bf/.'()$#%+\u30ae\u30e3\u30e9\u30af\u30b7\u30fc\u30ea\u30c0\u30dc\u30c9\u30dd\u30a4\u30f3\u30c8\u30d3\u30c7\u30aa\u3092\u307e\u3059"
			+ "\u304b\uff1f\uff1a\u30d7\u30d0\u305d\u306e\u30b2\u30e0\u3057\u3044\u3053\u30b9\u30bf\u3067\u305f\uc774\uc0c1\ub2ec\ub7ec\uc758\ubd84\ubc30\uc18c\ucf54\ubc18\uac24\ub7ed\uc2dc\ub9ac\ub354\ubcf4\ub4dc\ud3ec\uc778\ud2b8\ube44\ub514\uc624\uad11\uace0\ub97c\uaca0\uc2b5\ub2c8\uae4c\uac1c\uc815\ud638\ucc45\ub9ce\uc740\uac8c\uc784\uc26c\uc6c0\uc911\uac04\uc804\ubb38\uac00\uc5d0\ubcc4\uc8fc0123456789aA\u00e1\u00e0"
			+ "\u1ea5\u1ea7\u1ead\u00e5\u00e4\u00e3\u1ea3\u1ea1\u00e6bBcC\u010d\u00e7dD\u0111eE\u00e9\u00ea\u1ebf\u1ec3\u011bfFgGhHiI\u00edjJkKlLmMnNoO\u00f3\u00f2\u1ed1\u00f6\u00f8\u00d8\u01a1\u1edfpPqQrR\u0159sS\u0161tT"
			+ "u\u00fa\u01b0\u1ef1vVwWxXyYzZ\u017e\u0430\u0432\u0412\u0433\u0434\u0435\u0415\u0436\u0437\u0438\u0439\u043a\u043b\u041b\u043c\u043d\u041d\u043e\u041e\u041f\u0440\u0441\u0421\u0442\u0422\u0443\u0444\u0445\u0446\u0447\u0449\u044b\u044c\u044d\u4ed6\u4fa1\u5009\u5358\u544a\u5831\u5e83\u5eab\u666e\u756a\u7c21\u898b\u8a55\u901a\u916c\u96e3";
	public String [] codes = {"20","2D","3A","3F","C2BF","2F","2E","27","28","29","24","23","25","2B"
			,"E382AE","E383A3","E383A9","E382AF","E382B7","E383BC","E383AA","E38380","E3839C","E38389"
			,"E3839D","E382A4","E383B3","E38388","E38393","E38387","E382AA","E38292","E381BE","E38199"
			,"E3818B","EFBC9F","EFBC9A","E38397","E38390","E3819D","E381AE","E382B2","E383A0","E38197"
			,"E38184","E38193","E382B9","E382BF","E381A7","E3819F","EC9DB4","EC8381","EB8BAC","EB9FAC"
			,"EC9D98","EBB684","EBB0B0","EC868C","ECBD94","EBB098","EAB0A4","EB9FAD","EC8B9C","EBA6AC"
			,"EB8D94","EBB3B4","EB939C","ED8FAC","EC9DB8","ED8AB8","EBB984","EB9494","EC98A4","EAB491"
			,"EAB3A0","EBA5BC","EAB2A0","EC8AB5","EB8B88","EAB98C","EAB09C","ECA095","ED98B8","ECB185"
			,"EBA78E","EC9D80","EAB28C","EC9E84","EC89AC","EC9B80","ECA491","EAB084","ECA084","EBACB8"
			,"EAB080","EC9790","EBB384","ECA3BC","30","31","32","33","34","35","36","37","38","39","61"
			,"41","C3A1","C3A0","E1BAA5","E1BAA7","E1BAAD","C3A5","C3A4","C3A3","E1BAA3","E1BAA1","C3A6"
			,"62","42","63","43","C48D","C3A7","64","44","C491","65","45","C3A9","C3AA","E1BABF","E1BB83"
			,"C49B","66","46","67","47","68","48","69","49","C3AD","6A","4A","6B","4B","6C","4C","6D","4D"
			,"6E","4E","6F","4F","C3B3","C3B2","E1BB91","C3B6","C3B8","C398","C6A1","E1BB9F","70","50","71"
			,"51","72","52","C599","73","53","C5A1","74","54","75","C3BA","C6B0","E1BBB1","76","56","77"
			,"57","78","58","79","59","7A","5A","C5BE","D0B0","D0B2","D092","D0B3","D0B4","D0B5","D095"
			,"D0B6","D0B7","D0B8","D0B9","D0BA","D0BB","D09B","D0BC","D0BD","D09D","D0BE","D09E","D09F"
			,"D180","D181","D0A1","D182","D0A2","D183","D184","D185","D186","D187","D189","D18B","D18C"
			,"D18D","E4BB96","E4BEA1","E58089","E58D98","E5918A","E5A0B1","E5BA83","E5BAAB","E699AE","E795AA","E7B0A1","E8A68B","E8A995","E9809A","E985AC","E99BA3"}; 
	
	/**
	 * Scans chars from the start and returns codes at the first matching index, so if chars held a
	 * duplicate, the later copy would never be reached. For example, 'a' is found at its index in
	 * chars and returns the code stored at that same index. A character missing from chars prints
	 * a message to standard output and returns null, which the caller must handle.
	 */
	public String getChar(char mc)
	{
		boolean found = false;
		int i=0;
		String s;
		
		while(!found&&i<chars.length())
		{
			if(chars.charAt(i)==mc)
				found = true;
			else
				i++;
		}
		
		if(found)
		{
			s = codes[i];
		}
		else
		{
			System.out.println("ERROR : NO MATCH FOUND FOR :" + mc);
			return null;
		}
		
		return s;
	}
	
}
