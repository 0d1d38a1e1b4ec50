package com.nornetra.sokoban;

import com.badlogic.gdx.math.Vector2;

public class PuzzleData {

	private SharedVariables var;
		
  //Def: Puzzle line to be parsed
  public String puzzleline;
	
	//Def: Number of moves and pushes in puzzle solution
	public int moves, pushes;
		
	//Def: Maximum boxes
	public static final int totalmaxboxes = 5;
	
	//Def: Maximum x and y grid values
	public static final int totalmaxx = 10;
	public static final int totalmaxy = 10;
	
	//Def: Floor grid: True means floor drawn here, false means nothing here
	public boolean floor[][] = new boolean[totalmaxx][totalmaxy];
	//Def: If grid is edge
	public boolean edge[][] = new boolean[totalmaxx+2][totalmaxy+2];
	
	//Def: Raw data on this puzzle
	private String[] raw = new String[totalmaxy];
	

	//Def: Number of boxes on this map, maxx and maxy of this map
	public int numboxes, maxx, maxy;

	//Def: Solutions, solution is used for replay, rawsolution is raw as parsed from file, solution is with comma and spaces removed
	public String solution;
	private String rawsolution;
	
	//Def: Place of Player and boxes
	public Vector2 player;
	/**
	 * Holds at most 5 boxes and 5 goals; a map with more box or goal tiles overflows these arrays.
	 */
	public Vector2 box[] = new Vector2[totalmaxboxes];
	
	//Def: Place of goals
	public Vector2 goal[] = new Vector2[totalmaxboxes];


	////////////////////////////////////////// Puzzle loading ///////////////////////////////////////////////////
	
	public PuzzleData(SharedVariables vars){
		
		var = vars;
		player = new Vector2();
		for(int l=0;l<totalmaxboxes;l++){
			box[l] = new Vector2();
			goal[l] = new Vector2();
		}
		// Starts with empty raw lines and an empty floor.
		clear();
	}
	


	//Def: Load a puzzle taken from puzzleline
	public void loadPuzzle(){
		
		//Def: Clear puzzle, just to be safe in case it wasn't cleared out after previous use
		clear();
		//Def: Parse line
		parsePuzzleLine();

		//Def: Set player, boxes, goal and floor. Also clears previous information
		make();

	}

	
	
	
	//Def: Parse puzzleline into number of boxes, map size, raw map lines and raw solution
	public void parsePuzzleLine(){
			

							
		//Def: Track where we are in parsing
		int i = 0;
		//Def: Skip to the first '|'
		while( puzzleline.charAt(i) != '|'){
			i++;
		}
		//Def: Go past |
		i++;
		//Def: Parse number of boxes
		String temp = new String();
		// After the first '|': boxes '|' maxx '|' maxy '|', then maxy-1 map rows each ending in
		// '|', then the solution ending in '|'. A missing '|' runs past the end and throws; a
		// non-numeric count throws NumberFormatException.
		while( puzzleline.charAt(i) != '|'){
			temp += puzzleline.charAt(i++);
		}
		//Def: Set number of boxes in this puzzle
		numboxes = Integer.parseInt(temp);
		//Def: Go past |
		i++;
		
		//Def: Parse maxx
		temp = new String();
		while( puzzleline.charAt(i) != '|'){
			temp += puzzleline.charAt(i++);
		}
		//Def: Set maxx in this puzzle
		maxx = Integer.parseInt(temp);
		//Def: Go past |
		i++;

		//Def: Parse maxy
		temp = new String();
		while( puzzleline.charAt(i) != '|'){
			temp += puzzleline.charAt(i++);
		}
		//Def: Set maxy in this puzzle
		maxy = Integer.parseInt(temp);
		//Def: Go past |
		i++;

		//Def: Raw data is floor graphics from file, line by line. x is position of character in line, y is line number
		for( int y=0;y< maxy;y++){
			// raw[0] stays empty; map rows go into raw[1] to raw[maxy-1].
			raw[y] = new String();
		}
		//Def: Parse raw floor, reading line by line
		for( int y=1;y< maxy;y++){
			//Def: Parse until the next '|'
			while( puzzleline.charAt(i) != '|'){
				//Def: Add character to raw, as if file had been parsed line by line partially
				raw[y] += puzzleline.charAt(i++);
			}
			//Def: Go past |
			i++;
		}
		
		//Def: Parse solution until the next '|'
		rawsolution = new String();
		while( puzzleline.charAt(i) != '|'){
			rawsolution += puzzleline.charAt(i++);
		}

		//Def: Now count moves and pushes
		countMovesPushes();
	}


	//Def: Count moves and pushes in rawsolution
	private void countMovesPushes(){

		//Def: Number of moves and pushes in puzzle solution
		moves = 0;
		pushes = 0;
		// Lowercase letters are plain moves and uppercase are pushes, so moves excludes pushes;
		// e.g. "rrUl" gives 3 moves and 1 push. Other characters are ignored.
		for(int i=0;i<rawsolution.length();i++){
			//Def: If a character and lowercase then this is an direction move step
			if(Character.isLowerCase(rawsolution.charAt(i)) == true){
				moves++;
			}
			//Def: If a character and uppercase then this is a directional move with box push
			if(Character.isUpperCase(rawsolution.charAt(i)) == true){
				pushes++;
			}
		}
	}
	
	
	//Def: Clear floor grid
	private void clearFloor(){

		for(int fx=0;fx<totalmaxx;fx++){
			for(int fy=0;fy<totalmaxy;fy++){
				floor[fx][fy] = false;
			}
		}
	}

	//Def: Clear edge grid
	private void clearEdge(){

		for(int fx=0;fx<totalmaxx+2;fx++){
			for(int fy=0;fy<totalmaxy+2;fy++){
				edge[fx][fy] = false;
			}
		}
	}
	
	
	//Def: Return width of the floor area in tiles
	public int getRealX(){
		
		//Def: Check each row to find the rightmost floor tile, the biggest x bound is the playable area width
		int rx = 0;
		for( int fy=0;fy<maxy;fy++){
			int tx = 0;
			for( int fx=0;fx<maxx;fx++){
				if(floor[fx][fy] == true){
					// Keeps the highest floor x in the row; an empty floor still reports a width
					// of 1.
					tx = fx;
				}
			}
			if(tx > rx){
				rx = tx;
			}
		}
		//Def: Add one to convert from position to length
		rx++;
		return rx;
	}

	//Def: Return height of the floor area in tiles
	public int getRealY(){
		
		//Def: Check each column to find the lowest floor tile, the biggest y bound is the playable area height
		int ry = 0;
		for( int fx=0;fx<maxx;fx++){
			int ty = 0;
			for( int fy=0;fy<maxy;fy++){
				if(floor[fx][fy] == true){
					ty = fy;				
				}
			}
			if(ty > ry){
				ry = ty;
			}
		}
		//Def: Add one to convert from position to length
		ry++;
		return ry;
	}
	
	
	
	//Def: Make builds floor, player, boxes and goals from the raw data
	public void make(){

		//Def: Becomes true once the first non '#' character has been seen
		boolean beenline = false;

		//Def: Clear previous puzzle, or empty puzzle
		clearFloor();
	
		//Def: Boxes and targets to refer to this map
		int b = 0, g = 0;
		
		//Def: For each line (y) do width (x)
		for( int y=1;y< maxy;y++){

			//Def: Tabs cause a problem with character by character reading, so replace each with 6 spaces
			raw[y] = raw[y].replace("\t", "      ");
			
			//Def: Start (x) of line, leading spaces are skipped
			int st = 1;
			//Def: If first character is space then skip the spaces before the map
			if(raw[y].charAt(0) == ' '){
				// Leading spaces are skipped because any non-'#' character, a space included,
				// marks floor.
				while( raw[y].charAt(st) == ' ' && st < maxx+1){
					st++;
				}
			}

			//Def: Width (x) of line, run until the end of that line (the line length itself)
			for( int x=st;x< raw[y].length();x++){
				//Def: Get this character at grid
				char d = raw[y].charAt(x);
				//Def: Skip leading '#' characters until the first other character is seen
				if(d != '#' || beenline == true){
					beenline = true;
					//Def: Place floor (based on after processing the char include the player, box or target on floor as well as underneath)
					if(d != '#'){
						//Def: Subtract one, to compensate for first character
						floor[x-1][y-1] = true;
					}
					//Def: Place player, player could be on top of target on top of floor
					if(d == '@' || d == '+'){
						// '+' is the player on a goal, so a goal is recorded here as well.
						player.x = x-1;
						player.y = y-1;
					}
					//Def: Place box
					if(d == '$' || d == '*'){
						// '*' is a box on a goal and also records a goal. b and g are not checked
						// against numboxes.
						box[b].x = x-1;
						box[b++].y = y-1;
					}
					//Def: Place goal, player or box could be on top of it
					if(d == '.' || d == '+' || d == '*'){
						goal[g].x = x-1;
						goal[g++].y = y-1;
					}
				}
			}
		}
		
		//Def: Make solution string
		solution = new String();
		//Def: Remove any spaces or comma
		for(int r=0;r<rawsolution.length();r++){
			// e.g. "rU, l" becomes "rul".
			if(rawsolution.charAt(r) != ' ' && rawsolution.charAt(r) != ','){
				//Def: We save the lower case version of the solution for playback (easy way to know direction later)
				solution += Character.toLowerCase(rawsolution.charAt(r));
			}
		}
		//Def: Create edge array based on floor array
		makeEdge();
	}

	//Def: Turn selected floor array grid into edge array grid, assume extra border space is already added if needed
	private void makeEdge(){

		//Def: Temporary edge grid
		boolean tempedge[][] = new boolean[totalmaxx+2][totalmaxy+2];

		//Def: Clear previous puzzle, or empty puzzle
		clearEdge();

		// Marks the whole 0..maxx by 0..maxy area as edge, then clears each floor cell at its
		// shifted position.
		for(int ex=0;ex<maxx+1;ex++){
			for(int ey=0;ey<maxy+1;ey++){
				edge[ex][ey] = true;
			}
		}
		for(int ex=0;ex<maxx+1;ex++){
			for(int ey=0;ey<maxy+1;ey++){
				if(ex < maxx && ey < maxy) {
					if(floor[ex][ey] == true){
						edge[ex + 1][ey + 1] = false;
					}
				}
			}
		}

		//Def: Now loop through each tile and keep only edges that touch a non edge tile, that is what is actually displayed


		for(int ex=0;ex<maxx+1;ex++){
			for(int ey=0;ey<maxy+1;ey++){
				if(edge[ex][ey] == true){
					//Def: Default to false, meaning set to turn edge off, if all neighbouring are on (off is on, no border means on) then there is no need to see this block
					boolean keepedge = false;
					// Bounds checks keep neighbour reads inside 0..maxx and 0..maxy.
					if(ex != 0){
						if(edge[ex-1][ey] == false) {
							keepedge = true;
						}
						if(ey != 0){
							if(edge[ex-1][ey-1] == false) {
								keepedge = true;
							}
						}
						if(ey < maxy){
							if(edge[ex-1][ey+1] == false) {
								keepedge = true;
							}
						}
					}
					if(ex < maxx){
						if(edge[ex + 1][ey] == false) {
							keepedge = true;
						}
						if(ey != 0){
							if(edge[ex+1][ey-1] == false) {
								keepedge = true;
							}
						}
						if(ey < maxy){
							if(edge[ex+1][ey+1] == false) {
								keepedge = true;
							}
						}
					}
					if(ey != 0){
						if(edge[ex][ey-1] == false) {
							keepedge = true;
						}
					}
					if(ey < maxy){
						if(edge[ex][ey+1] == false) {
							keepedge = true;
						}
					}
					// Results go into tempedge so every cell is judged against the unchanged grid;
					// writing edge in place would let earlier decisions change later ones.
					tempedge[ex][ey] = keepedge;
				}
				else{
					tempedge[ex][ey] = false;
				}
			}
		}
		//Def: Transfer from temp into the edge array
		for(int ex=0;ex<maxx+1;ex++){
			for(int ey=0;ey<maxy+1;ey++){
				edge[ex][ey] = tempedge[ex][ey];
			}
		}
	}


	/**
	 * Only raw and floor are reset; player, box, goal and edge are overwritten by make.
	 */
	public void clear(){
		
		//Def: Clear line and floor data
		for(int cy=0;cy<totalmaxy;cy++){
			raw[cy] = "";
			for(int cx=0;cx<totalmaxx;cx++){
				floor[cx][cy] = false;
			}
		}
	}


	//Def: Check if puzzle is solved
	public boolean isSolved(){

		int numsolved = 0;
		//Def: Check if each box is on a target
		for( int b=0;b<numboxes;b++){
			for( int g=0;g<numboxes;g++){
				if( var.world.box[b].gridx == goal[g].x && var.world.box[b].gridy == goal[g].y ){
					numsolved++;
				}
			}
		}
		return numsolved == numboxes;
	}
}
