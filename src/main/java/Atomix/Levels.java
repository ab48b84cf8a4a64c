/*
 * Holds the fixed layouts for each puzzle level: a board grid and a target molecule grid per
 * level, each written in the source row by row. It also holds tables giving the width and height
 * of each grid. getMap and getMol pick a level's grid by index and pass it through transform.
 * transform returns a new transposed copy indexed [column][row], so callers get fresh arrays they
 * can change without touching these tables. Entry i of x/y and molX/molY must give the column and
 * row count of grid i, because transform reads exactly that many cells.
 */
package Atomix;

public class Levels {
    /**
     * A board is a rectangle of rows whose cells hold -1, 0 or an atom type. One atom type can
     * appear more than once when its molecule needs it: map7 holds two 22s, two 7s and two 5s,
     * matching mol7.
     */
    public int[][] map0 = { 
        {-1,-1,-1,-1,-1, 1}, //0
    	{ 0,-1,-1, 0, 0, 0}, //1
        {-1,-1,-1, 0,-1,-1}, //2
        {-1, 2,-1, 0,-1,-1}, //3
        {-1, 0, 0, 0,-1,-1}, //4   !=j
        {-1, -1, -1, -1, -1, 3}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
    };
    public int[][] map1 = { 
        { 4,-1,-1,-1,-1,-1}, //0
    	{-1, 0,-1,-1,-1,-1}, //1
        {-1, 0,-1,-1, 0,-1}, //2
        {-1, 0,-1, 0, 0,-1}, //3
        {-1, 0,-1, 0, 6,-1}, //4   !=j
        {-1,-1, 5, 0,-1,-1}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
    };
    public int[][] map2 = { 
        {-1, 8,-1,-1,-1,-1}, //0
    	{-1,10,-1, 0,-1,-1}, //1
        {-1,-1,-1, 0, 5, 9}, //2
        {-1,-1,-1,-1,-1, 0}, //3
        {-1,-1,-1,-1,-1,-1}, //4   !=j
        { 7,-1,-1,-1, 4,-1}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
    };
    public int[][] map3 = { 
        {15,13, 0,-1,-1,-1}, //0
    	{ 0,-1,-1,-1, 0,-1}, //1
        {-1,-1,-1,-1,-1,-1}, //2
        {-1,-1, 0,-1,-1,-1}, //3
        { 0,-1,-1,-1, 0,14}, //4   !=j
        {12,11, 0,-1,-1,16}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
    };    
    public int[][] map4 = { 
        { 2, 0,-1,-1,-1, 1}, //0
    	{-1,-1,-1,-1,-1,-1}, //1
        {-1,-1,-1, 0,-1,-1}, //2
        { 0,-1,-1,-1,-1, 0}, //3
        {-1,-1,-1, 0,-1,-1}, //4   !=j
   	    {27,-1, 0,-1,-1,26}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map5 = { 
        { 0, 9,-1,-1,-1, 0}, //0
	    {20, 0,-1,-1, 0, 7}, //1
        {-1,-1,-1, 0,-1,-1}, //2
        {-1,-1,-1,-1,-1,-1}, //3
        {-1, 0,-1,-1,-1, 0}, //4   !=j
   	    { 0, 4,-1,-1,-1, 0}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map6 = { 
        {18, 0, 0, 0, 0,21}, //0
	    {-1,-1,-1, 0,-1,-1}, //1
        {-1, 0,-1,-1,-1,-1}, //2
        {-1, 0,-1,-1, 0,-1}, //3
        {-1,-1,-1, 0,-1,-1}, //4   !=j
   	    { 4,-1,-1,-1,-1, 5}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map7 = { 
        { 4, 0,22,-1,-1,-1,7}, //0
	    {-1,-1,-1,-1,-1,-1,-1}, //1
        {-1,-1,-1,-1, 5,-1,-1}, //2
        {-1,-1,-1,-1, 5,-1,-1}, //3
        {-1, 0,22,-1,-1,-1,7}, //4 
        { 0,-1, 0,-1,-1,-1,0}, //5   !=j
   	    { 0, 8,-1,-1,-1,-1,-1}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map8 = { 
        { 5,-1,-1,-1, 0,-1,4}, //0
	    {-1,-1,-1,-1,-1,-1,-1}, //1
        {-1,-1,-1,-1,-1,-1,-1}, //2
        { 0,-1,-1,22,-1,-1,0}, //3
        {-1,-1,-1,-1,-1,-1,-1}, //4  
        {-1,-1,-1,-1,-1,-1,-1}, //5   !=j
   	    { 8,-1,-1,0, -1,-1,7}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map9 = { 
        {-1,-1,-1,-1, 1,23}, //0
	    {-1,-1,-1, 0,-1,17}, //1
        {-1,-1,-1,-1,-1, 0}, //2
        {-1, 0,-1, 0,-1,-1}, //3
        {-1,-1,-1,-1,-1,-1}, //4   
        {-1,-1, 0, 3, 2,18}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map10 = { 
        { 9, 0, 0, 0, 0, 1}, //0
	    {-1,-1,-1,-1, 1,-1}, //1
        {-1,-1,-1,-1, 0,-1}, //2
        {-1,-1,-1,-1,20,-1}, //3
        {-1,-1,-1,-1,-1,-1}, //4   
        {24,-1,-1,25,-1,-1}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map11 = { 
        {-1,-1, 3,-1, 3,-1,18,-1}, //0
	    {-1,-1,-1,-1,-1,-1,-1, 0}, //1
        {-1,23,-1,-1,-1,-1,17,23}, //2
        { 1, 2, 1, 2,-1,-1,-1,-1}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};	
    public int[][] map12 = { 
        { 4, 8,-1,-1,-1,-1,-1}, //0
	    { 4, 7,-1, 0,-1,-1, 0}, //1
        {-1, 0,-1,-1, 0,-1,-1}, //2
        {-1,-1, 0,-1, 0,-1,-1}, //3
        {-1,-1,-1,-1,-1,-1,-1}, //4
        {-1,-1,-1,-1,-1,-1,20}, //5   !=j
   	    {-1,-1,-1,-1,-1,22, 9}  // i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    public int[][] map13 = { 
        { 4, 0,-1, 4,10,-1,-1}, //0
	    {-1,-1,-1,-1,-1,-1,-1}, //1
        { 5,-1, 0, 0,-1,-1,22}, //2
        {-1,22, 9,-1, 5,-1,-1}, //3
        { 7,-1,-1,-1,-1,-1,-1}, //4   !=j
        {-1,-1,-1, 7,-1, 8,-1}, //5 
   	    {-1,-1, 0,-1,-1, 8,-1}  //  i  // -1 nedostupne pole 0 prazdne 1..27 atom daneho typu
	};
    
    /**
     * Column counts of the boards in level order: x[11] is 8 because each row of map11 has 8
     * entries. A value larger than a grid's real width makes transform read past the end of the
     * source rows.
     */
    public int[] x = { 6,  6,  6,  6,  6,  6,  6,  7,  7,  6,  6,  8,  7,  7};    
    /**
     * Row counts of the boards, matched by index with x: y[11] is 4 because map11 has 4 rows.
     */
    public int[] y = { 6,  6,  6,  6,  6,  6,  6,  7,  7,  6,  6,  4,  7,  7};
    
    /**
     * Target molecule for level 0. Molecule grids use the same atom values as boards, with 0 for
     * cells that hold no atom, and are sized by molX and molY.
     */
    public int[][] mol0 = {
        {1,3,2}
    };    
    public int[][] mol1 = {
        {0,6,0},
        {4,0,5}
    };    
    public int[][] mol2 = {
        {7,0,0,8},
        {0,9,10,0},
        {4,0,0,5}
    };    
    public int[][] mol3 = {
        {0,13,0},
        {15,0,16},
        {11,0,14},
        {0,12,0}
    };
    public int[][] mol4 = {
        {1,27,26,2}
    };
    public int[][] mol5 = {
        {7,0,0},
        {0,9,20},
        {4,0,0}
    };    
    public int[][] mol6 = {
        {0,18,0},
        {0,21,0},
        {4,0,5}
    };
    public int[][] mol7 = {
        {0,7,0,8},
        {7,0,22,0},
        {0,22,0,5},
        {4,0,5,0}
    };    
    public int[][] mol8 = {
        {7,0,8},
        {0,22,0},
        {4,0,5}
    };    
    public int[][] mol9 = {
        {0,18,0,0},
        {1,23,3,2},
        {0,17,0,0}
    };
    public int[][] mol10 = {
        {1,25,0,0},
        {0,0,9,20},
        {1,24,0,0}
    };       
    public int[][] mol11 = {
        {0,18,0,0},
        {1,23,3,2},
        {1,23,3,2},
        {0,17,0,0}
    };        
    public int[][] mol12 = {
        {7,0,8,0},
        {0,22,0,0},
        {4,0,9,20},
        {0,4,0,0}
    };
    public int[][] mol13 = {
        {7,0,8,7,0,8},
        {0,22,0,0,22,0},
        {4,0,9,10,0,5},
        {0,4,0,0,5,0}
    };
    
    /**
     * Width and height of each molecule grid: mol13 has 4 rows of 6 entries, so molX[13] is 6 and
     * molY[13] is 4.
     */
    public int[] molX = { 3,  3,  4,  3,  4,  3,  3,  4,  3,  4,  4,  4,  4,  6};    
    public int[] molY = { 1,  2,  3,  4,  1,  3,  3,  4,  3,  3,  3,  4,  4,  4};    
    
    /**
     * Returns a transposed copy of board i, so result[c][r] is the cell in source row r, column c.
     * For level 0, result[5][0] is 1, taken from map0[0][5]. The default branch reuses map0 but
     * still reads x[i] and y[i], so i must be between 0 and numLevels - 1.
     */
    public int[][] getMap(int i) {
        switch(i) {
        case 0 : return transform(map0,x[i],y[i]);
        case 1 : return transform(map1,x[i],y[i]);
        case 2 : return transform(map2,x[i],y[i]);
        case 3 : return transform(map3,x[i],y[i]);
        case 4 : return transform(map4,x[i],y[i]);
        case 5 : return transform(map5,x[i],y[i]);
        case 6 : return transform(map6,x[i],y[i]);
        case 7 : return transform(map7,x[i],y[i]);
        case 8 : return transform(map8,x[i],y[i]);
        case 9 : return transform(map9,x[i],y[i]);
        case 10 : return transform(map10,x[i],y[i]);
        case 11 : return transform(map11,x[i],y[i]);
        case 12 : return transform(map12,x[i],y[i]);
        case 13 : return transform(map13,x[i],y[i]);            
        default : return transform(map0,x[i],y[i]);
        }
    }
    
    /**
     * Number of levels getMap and getMol serve; it equals the length of each size table.
     */
    public static int numLevels = 14;

    /**
     * Same lookup as getMap, but for the target molecule. For level 0 the 1 by 3 row {1,3,2} comes
     * back as a 3 by 1 array in which result[1][0] is 3.
     */
    public int[][] getMol(int i) {
        switch(i) {
        case 0 : return transform(mol0,molX[i],molY[i]);
        case 1 : return transform(mol1,molX[i],molY[i]);
        case 2 : return transform(mol2,molX[i],molY[i]);
        case 3 : return transform(mol3,molX[i],molY[i]);
        case 4 : return transform(mol4,molX[i],molY[i]);
        case 5 : return transform(mol5,molX[i],molY[i]);
        case 6 : return transform(mol6,molX[i],molY[i]);
        case 7 : return transform(mol7,molX[i],molY[i]);
        case 8 : return transform(mol8,molX[i],molY[i]);
        case 9 : return transform(mol9,molX[i],molY[i]);
        case 10: return transform(mol10,molX[i],molY[i]);
        case 11: return transform(mol11,molX[i],molY[i]);
        case 12: return transform(mol12,molX[i],molY[i]);
        case 13: return transform(mol13,molX[i],molY[i]);
        
        default : return transform(mol0,molX[i],molY[i]);
        }
        
    }
    
    /**
     * Builds a new x by y array from m, where x is m's column count and y its row count. m must
     * therefore have at least y rows, each with at least x entries.
     */
    private int[][] transform(int[][] m,int x,int y) {
        int[][] t = new int[x][y];
        for(int i = 0; i < x; i++)
            t[i] = new int[y];    
            
        // Copies with swapped indices, so each source column i becomes result row i.
        for(int i = 0; i < x; i++)
            for(int j = 0; j < y; j++)
                t[i][j] = m[j][i]; 
        return t;            
    }
    
    
    
    
}
