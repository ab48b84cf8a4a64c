/*
 * Keeps a high-score table of at most ten entries in the record store named "atomix". The table is
 * mirrored in the parallel arrays meno, level and score, with poc counting the filled slots. Load
 * refills the arrays from storage, and TestScore and WriteScore each call Load first. getScoreStr
 * formats whatever the arrays hold, so it shows stored data only after one of those calls.
 */
package Atomix;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecStore {
    
    public int poc = 0;
    
    public int[] score;
    public int[] level;
    
    public String[] meno;
    
    /**
     * Marker written as the first byte of each record; Load skips records that lack it or are not
     * 25 bytes long.
     */
    private static byte ID = 70;
    private static String IDstore = "atomix";
        
    public RecStore() {
        score = new int[10];
        level = new int[10];
        meno = new String[10];
    }
    
    public int Load() {
            int i;
            RecordEnumeration en; 
            RecordStore rs;
            poc = 0;

            try {
                rs = RecordStore.openRecordStore(IDstore, true);
            } catch (RecordStoreException ex) {
                return -1;
            }            
            
            try {
                en = rs.enumerateRecords(null, null, false);
            } catch (RecordStoreNotOpenException ex) {
                return -1;
            }
            
            byte[][] rec = new byte[10][25];// maximum zaznamov o vysledkoch, dlzka vysledku
            
            try {
                // The loop stops only at ten valid records or when nextRecordId throws at the end
                // of the enumeration. A rejected record stays in rec[poc] until the next read
                // overwrites it.
                while(poc < 10) {
                    i = en.nextRecordId();
                    rec[poc] = rs.getRecord(i);
                    if((rec[poc].length == 25) && (rec[poc][0] == ID))
                        poc++;
                }
            } catch(InvalidRecordIDException AEx) {
            } catch(RecordStoreException Ex) {
            } 
            
            en.destroy();
            if(poc > 0)
            for(int j = 0; j < poc; j++) {
                // Score is kept as two base-128 digits, so bytes 44 and 2 give 44 + 2*128 = 300.
                // Scores from 0 to 16383 round-trip through the signed bytes.
                score[j] = rec[j][1] + rec[j][2]*128;
                level[j] = rec[j][3];
                byte[] mname = new byte[rec[j][4]];
                for(int k = 0; k < rec[j][4]; k++) {
                    mname[k] = rec[j][5 + k];
                }
                meno[j] = new String(mname); // maximum 20 znakov
            }
            
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException ex1) {
            }
            return 0;        
    }
    
    
    public boolean TestScore(int sc,int lev) {
        Load();
        
        if((sc >= 10000) && (lev == 0))
            return false;        
        
        if(poc < 10)
            return true;
        
        // A higher level ranks better, and on the same level a lower score ranks better. The
        // result qualifies if it beats any one stored entry.
        for(int i = 0; i < poc; i++) {
            if(lev > level[i])
                return true;
            if((lev == level[i]) && (sc < score[i]))
                return true;
        }
        return false;
    }
    
    public int WriteScore(int sc,int lev,String nm) {
        Load();
        int index = 0;
        
        // When the table is full, overwrites the weakest entry, with the lowest level first and
        // then the highest score. Levels {3,1,1} with scores {50,40,90} pick index 2.
        if(poc >= 10) {
            for(int i = 0; i < poc; i++) {
                if(level[i] < level[index])
                    index = i;
                else
                if((level[i] == level[index]) && (score[i] > score[index]))
                    index = i;
            }            
        } else
            index = poc++;
        
        meno[index] = nm;
        level[index] = lev;
        score[index] = sc;
        
        RecordEnumeration en; 
        RecordStore rs;
        int result = 0;
        
        try {
            rs = RecordStore.openRecordStore(IDstore, true); // creates the RecordStore if it doesn't exist
        }
        catch (RecordStoreException ex) {
            return -1;
        }
        
        try {
            en = rs.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException ex) {
            return -1;
        }
        
            // Deletes every record until the enumeration throws, so the store then holds only the
            // table rewritten below.
            try {
                while(true) {
                    int i = en.nextRecordId();
                    rs.deleteRecord(i);
                }
            } catch(InvalidRecordIDException AEx) {
            } catch(RecordStoreException Ex) {
            } 
  
            en.destroy();

            // record layout: ID, score % 128, score / 128, level, name length, name bytes
            byte[] rec = new byte[25];

            if(poc > 0) {
                for(int j = 0; j < poc; j++) {
                    rec[0] = ID;
                    rec[1] = (byte) (score[j]%128);
                    rec[2] = (byte) (score[j]/128);
                    rec[3] = (byte) level[j];
                    // Name bytes use the platform default encoding and are cut to 20 so they fit
                    // in bytes 5 to 24. Bytes left over in the reused rec are ignored, because
                    // Load reads only rec[4] of them.
                    byte[] bName = meno[j].getBytes();
                    int ll = bName.length;
                    if(ll > 20)
                        ll = 20;
                    rec[4] = (byte) ll;
                    for(int k = 0; k < ll; k++) {
                        rec[5+k] = bName[k];
                    }
                    // A failed add sets result to -1, but the remaining entries are still written.
                    try {
                        rs.addRecord(rec,0,25);
                    } catch (RecordStoreNotOpenException ex) {
                        result = -1;
                    } catch (RecordStoreException ex1) {
                        result = -1;
                    }
                }
            }

            try {
                rs.closeRecordStore();
            } catch (RecordStoreException ex1) {
            }
        return result;
    }
    
    public String getScoreStr() {
        
        int[] index = new int[10];
        String str = "";
        
        for(int i = 0; i < poc; i++) {
            index[i] = i;
        }
        
        // Exchange sort over indexes: each later entry that ranks higher is swapped into place i.
        // Because && binds tighter than ||, the test means a higher level, or the same level with
        // a lower score.
        for(int i = 0; i < poc; i++) { 
            for(int j = i; j < poc; j++) { 
                if((level[index[j]] > level[index[i]]) ||
                   (level[index[j]] == level[index[i]]) &&
                   (score[index[j]] < score[index[i]]))
                {
                    int tmpIndex = index[i];
                    index[i] = index[j];
                    index[j] = tmpIndex;
                }                
            }            
        }        
        
        for(int i = 0; i < poc; i++) { 
            str += meno[index[i]] + "-" + 
                    level[index[i]] + " level " +
                    score[index[i]] + " krokov" + 
                    "\n"; 
        }
        
        return str;
    }
    
    
}
