package app.ui;

import android.database.Cursor;

import java.util.Collection;

// use this class to read cursors. It will close the cursor when reading is completed
public abstract class CursorReader<T> {
    
    private final Cursor cursor;
    
    public CursorReader(Cursor cursor) {
        this.cursor = cursor;
    }
    
    private void readRowInto(Collection<T> result) {
        try {
            T t = readRow(this.cursor);
            if (t != null) {
                result.add(t);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * 
     * @param cursor you can identify your column by calling cursor.getColumnIndex(<columnName>)
     * @return your item object T, or null if this row should be ignored.
     */
    protected abstract T readRow(Cursor cursor);
    
    public final void readAll(Collection<T> result) {
        if(cursor == null) {return;}

        if (cursor.getCount() == 0) {
            try {
                cursor.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return;
        }
        
        cursor.moveToFirst();
        do {
            readRowInto(result);
        } while (cursor.moveToNext());
        
        try {
            cursor.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
}
