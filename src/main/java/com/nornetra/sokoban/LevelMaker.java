package com.nornetra.sokoban;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Build-time maker of the level files data/data/<boxes>/<difficulty>.txt (boxes 2..5, difficulty
 * 0..2, 996 levels each) in PuzzleData's line format, run by Maven after the compiler with the
 * build output folder as argument. Each level has its own fixed seed, so level N is the same on
 * every build. A level starts solved in a random room, its boxes are pulled backwards at random,
 * and the pulls (as pushes) and walks, reversed, become the solution.
 */
public class LevelMaker {

	//Def: Levels per file
	public static final int levels = SharedVariables.maxpuzzles;
	//Def: Room width and height by difficulty: smallest and number of choices. maxx <= 10 and
	//maxy <= 9 (PuzzleData's arrays) leave 9 columns (the last cell is a wall) and 8 rows
	private static final int[] minw = {5, 6, 7}, addw = {2, 2, 3};
	private static final int[] minh = {4, 5, 6}, addh = {2, 2, 3};
	//Def: Walls put into the room, in percent of its cells
	private static final int[] walls = {10, 14, 18};
	//Def: Random pulls per try; of a few tries the level with the best score is kept
	private static final int[] pulls = {12, 24, 44};
	private static final int tries = 8;

	//Def: Directions in the solution's letters, opposite of k is k^1
	private static final String dirs = "udlr";

	private Random rand;
	//Def: Room of w by h cells inside a border of walls, cell index y*(w+2)+x
	private int w, h, player;
	private int[] step;
	private boolean[] floor;
	//Def: Box and goal cells, the box number+1 on each cell (0 none), and the walk directions
	private int[] box, goal, at, par, queue;

	public static void main(String[] args) throws IOException {
		File out = new File(args.length > 0 ? args[0] : ".");
		LevelMaker maker = new LevelMaker();
		//Def: A file written after this maker was compiled is kept, making it again gives the same
		long compiled = new File(out, "com/nornetra/sokoban/LevelMaker.class").lastModified();
		for(int b=2;b<=5;b++){
			for(int d=0;d<3;d++){
				File file = new File(out, "data/data/" + b + "/" + d + ".txt");
				if(file.lastModified() > compiled){
					continue;
				}
				file.getParentFile().mkdirs();
				Writer writer = new OutputStreamWriter(new FileOutputStream(file), "US-ASCII");
				for(int n=0;n<levels;n++){
					//Def: Line n is level n+1; every line ends in '\n', as World3D.loadPuzzle reads up to it
					writer.write(maker.make(b, d, n) + "\n");
				}
				writer.close();
			}
		}
	}

	//Def: Make level n of box count nb and difficulty d as a line
	public String make(int nb, int d, int n){
		rand = new Random(n * 0x9E3779B97F4A7C15L + (nb * 3 + d) * 0xBF58476D1CE4E5B9L);
		String best = null;
		int bestscore = -1;
		for(int t=0;t<tries || best == null;t++){
			room(nb, d);
			//Def: Goals on random floor, boxes on the goals, player on another free cell
			box = new int[nb];
			goal = new int[nb];
			for(int b=0;b<nb;b++){
				goal[b] = box[b] = freeCell();
				at[box[b]] = b + 1;
			}
			player = freeCell();
			//Def: Per pull: box, direction, and the walk before it as walked back in the solution
			int[] pb = new int[pulls[d]], pk = new int[pulls[d]];
			String[] back = new String[pulls[d]];
			//Def: Last way each box moved, a box isn't pulled straight back
			int[] moved = new int[nb];
			Arrays.fill(moved, -1);
			int np = 0, lastsolved = 0, cb = -1, ck = -1;
			while(np < pulls[d]){
				reach(player);
				//Def: Keep pulling the same box the same way most of the time, else a random legal pull
				if(cb == -1 || !canPull(cb, ck, moved) || rand.nextInt(100) >= 60){
					cb = -1;
					int count = 0;
					for(int b=0;b<nb;b++){
						for(int k=0;k<4;k++){
							if(canPull(b, k, moved) && rand.nextInt(++count) == 0){
								cb = b;
								ck = k;
							}
						}
					}
					if(cb == -1){
						break;
					}
				}
				//Def: Player walks beside the box, box moves onto that cell, player steps back
				int a = box[cb] + step[ck];
				back[np] = walkBack(a);
				at[box[cb]] = 0;
				at[a] = cb + 1;
				box[cb] = a;
				player = a + step[ck];
				moved[cb] = ck;
				pb[np] = cb;
				pk[np++] = ck;
				if(solved()){
					lastsolved = np;
				}
			}
			//Def: Pulls after the last solved position become the pushes, at least as many as boxes
			if(np - lastsolved < nb){
				continue;
			}
			//Def: Score: how far the boxes start from the goals, and how often the pushed box changes
			int score = 0;
			for(int b=0;b<nb;b++){
				int dist = 99;
				for(int g=0;g<nb;g++){
					dist = Math.min(dist, Math.abs(box[b] % (w + 2) - goal[g] % (w + 2)) + Math.abs(box[b] / (w + 2) - goal[g] / (w + 2)));
				}
				score += 3 * dist;
			}
			for(int p=lastsolved;p<np-1;p++){
				if(pb[p] != pb[p+1]){
					score += 2;
				}
			}
			if(score > bestscore){
				StringBuilder solution = new StringBuilder();
				for(int p=np-1;p>=lastsolved;p--){
					//Def: The push is the pull reversed; the walk before the first pull isn't needed
					solution.append(Character.toUpperCase(dirs.charAt(pk[p]^1)));
					if(p > lastsolved){
						solution.append(back[p]);
					}
				}
				bestscore = score;
				best = String.format(Locale.ROOT, "%.2f", score / 10f) + "|" + nb + "|" + text() + solution + "|";
			}
		}
		return best;
	}

	//Def: Random room of floor with some walls, only the part connected to one floor cell is kept
	private void room(int nb, int d){
		do{
			w = Math.min(9, minw[d] + rand.nextInt(addw[d]) + (nb > 3 ? 1 : 0));
			h = Math.min(8, minh[d] + rand.nextInt(addh[d]));
			int size = (w + 2) * (h + 2);
			step = new int[]{-w - 2, w + 2, -1, 1};
			floor = new boolean[size];
			at = new int[size];
			for(int y=1;y<=h;y++){
				Arrays.fill(floor, y * (w + 2) + 1, y * (w + 2) + w + 1, true);
			}
			for(int i=0;i<w * h * walls[d] / 100;i++){
				floor[(1 + rand.nextInt(h)) * (w + 2) + 1 + rand.nextInt(w)] = false;
			}
			player = -1;
			int start = freeCell(), count = 0;
			reach(start);
			for(int c=0;c<size;c++){
				floor[c] = par[c] != -1;
				if(floor[c]){
					count++;
				}
			}
			if(count >= nb * 3 + 6){
				return;
			}
		}while(true);
	}

	//Def: Random floor cell without box or player
	private int freeCell(){
		int c;
		do{
			c = rand.nextInt(floor.length);
		}while(!floor[c] || at[c] != 0 || c == player);
		return c;
	}

	//Def: Box b can be pulled in direction k: cell beside it reachable, cell behind that free
	private boolean canPull(int b, int k, int[] moved){
		int a = box[b] + step[k];
		return moved[b] != (k^1) && par[a] != -1 && floor[a + step[k]] && at[a + step[k]] == 0;
	}

	//Def: Breadth first walk from cell s around the boxes; par holds the direction each cell was entered by
	private void reach(int s){
		if(par == null || par.length != floor.length){
			par = new int[floor.length];
			queue = new int[floor.length];
		}
		Arrays.fill(par, -1);
		int head = 0, tail = 0;
		queue[tail++] = s;
		par[s] = 4;
		while(head < tail){
			int c = queue[head++];
			for(int k=0;k<4;k++){
				int m = c + step[k];
				if(floor[m] && par[m] == -1 && at[m] == 0){
					par[m] = k;
					queue[tail++] = m;
				}
			}
		}
	}

	//Def: Walk from cell c back to where reach started, as lowercase letters
	private String walkBack(int c){
		StringBuilder walk = new StringBuilder();
		while(par[c] != 4){
			int k = par[c]^1;
			walk.append(dirs.charAt(k));
			c += step[k];
		}
		return walk.toString();
	}

	private boolean solved(){
		for(int g=0;g<goal.length;g++){
			if(at[goal[g]] == 0){
				return false;
			}
		}
		return true;
	}

	//Def: maxx|maxy|rows| of the floor's bounding box: '#', the cells, and a wall as last cell
	private String text(){
		int x0 = w, y0 = h, x1 = 0, y1 = 0;
		for(int c=0;c<floor.length;c++){
			if(floor[c]){
				x0 = Math.min(x0, c % (w + 2));
				x1 = Math.max(x1, c % (w + 2));
				y0 = Math.min(y0, c / (w + 2));
				y1 = Math.max(y1, c / (w + 2));
			}
		}
		StringBuilder rows = new StringBuilder((x1 - x0 + 2) + "|" + (y1 - y0 + 2) + "|");
		for(int y=y0;y<=y1;y++){
			rows.append('#');
			for(int x=x0;x<=x1;x++){
				int c = y * (w + 2) + x;
				boolean g = false;
				for(int i=0;i<goal.length;i++){
					g |= goal[i] == c;
				}
				if(!floor[c]){
					rows.append('#');
				}
				else if(c == player){
					rows.append(g ? '+' : '@');
				}
				else if(at[c] != 0){
					rows.append(g ? '*' : '$');
				}
				else{
					rows.append(g ? '.' : ' ');
				}
			}
			rows.append("#|");
		}
		return rows.toString();
	}
}
