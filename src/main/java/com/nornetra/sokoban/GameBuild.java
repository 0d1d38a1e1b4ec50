/*
 * Turns one integer device code into a set of per-build flags, controller button codes, axis
 * indices and a starting money amount. The constructor first gives every field a default, then a
 * switch on the code overwrites some of them. A code that matches no case keeps all the defaults,
 * and any field a case leaves alone also keeps its default.
 */
package com.nornetra.sokoban;

public class GameBuild
{
	public int mydevice;
	public int buttoncode;
	public int backbuttoncode;
	public int horaxis;
	public int veraxis;
	public int stickhoraxis;
	public int stickveraxis;
	public static final int debugdevice = 99;
	public static final int PC = 0;
	public static final int genericAndroid = 1;
	public static final int fireTV = 2;
	public static final int OUYAdevice = 3;
	public static final int AmazonDevice = 4;
	public static final int SamsungDevice = 5;
	public static final int NookDevice = 6;
	public String preferencesname = "sokoban";
	public long startermoney;
	public boolean googleplus;
	public boolean moregames;
	public boolean forcecursor;
	public boolean overscan;
	public boolean freechips;
	public boolean gamecircle;
	public boolean ads;
	
	public GameBuild(int mdevice)
	{
		mydevice = mdevice;
		googleplus = true;
		gamecircle = false;
		moregames = true;
		forcecursor = false;
		overscan = false;
		freechips = true;
		ads = true;
		// No case changes startermoney, so every device code starts with 5000.
		startermoney = 5000;
		buttoncode = 96;
		backbuttoncode = 97;
		horaxis = 6;
		veraxis = 7;
		stickhoraxis = 0;
		stickveraxis = 1;
		
		switch (mdevice)
		{
			// Of the values set here, only googleplus differs from the defaults.
			case debugdevice:
				googleplus = false;
				gamecircle = false;
				moregames = true;
				forcecursor = false;
				overscan = false;
				ads = true;
				break;
			// Only the two button codes change, to 0 and 1; the four axis values repeat the
			// defaults.
			case PC:
				buttoncode = 0;
				backbuttoncode = 1;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				break;
			// Every value set here equals its default, so this code ends up the same as one that
			// matches no case.
			case genericAndroid:
				googleplus = true;
				gamecircle = false;
				moregames = true;
				forcecursor = false;
				overscan = false;
				ads = true;
				break;
			case fireTV:
				googleplus = false;
				gamecircle = true;
				moregames = false;
				freechips = false;
				forcecursor = true;
				overscan = true;
				ads = false;
				buttoncode = 96;
				backbuttoncode = 97;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				break;
			// overscan and freechips are not set here, so they stay false and true.
			case AmazonDevice:
				googleplus = false;
				gamecircle = true;
				moregames = true;
				forcecursor = false;
				ads = true;
				buttoncode = 96;
				backbuttoncode = 97;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				break;
			case NookDevice:
				googleplus = false;
				gamecircle = false;
				moregames = false;
				freechips = false;
				forcecursor = false;
				overscan = false;
				ads = false;
				break;
			// gamecircle is not set here, so it keeps its default false.
			case OUYAdevice:
				googleplus = false;
				moregames = false;
				forcecursor = true;
				overscan = true;
				ads = false;
				freechips = false;
				buttoncode = 96;
				backbuttoncode = 97;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				break;
			// overscan stays false and freechips becomes false, so this differs from
			// genericAndroid only in ads and freechips.
			case SamsungDevice:
				googleplus = true;
				gamecircle = false;
				moregames = true;
				forcecursor = false;
				overscan = false;
				ads = false;
				freechips = false;
				break;
		}

	}
}
