import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/*
 * Stand-in for the record-store helpers of the phone runtime the game was written for (not served
 * by any registry): named stores of text records over MIDP's RecordStore, UTF-8 encoded.
 */
public class RS {

    // opens the store, making it if there is none
    public static RecordStore open(String name) throws Exception {
        return RecordStore.openRecordStore(name, true);
    }

    // 1 for a store with no records, 0 otherwise
    public static int isNew(RecordStore rs) throws Exception {
        return rs.getNumRecords() == 0 ? 1 : 0;
    }

    public static int add(RecordStore rs, String text) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        return rs.addRecord(data, 0, data.length);
    }

    public static void set(RecordStore rs, String text, int id) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        rs.setRecord(id, data, 0, data.length);
    }

    // the record's text, "" for an empty record
    public static String get(RecordStore rs, int id) throws Exception {
        byte[] data = rs.getRecord(id);
        return data == null ? "" : new String(data, "UTF-8");
    }

    // deletes the store; a store that was never made is left alone
    public static void delete(String name) throws Exception {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreNotFoundException e) {
        }
    }

    public static void close(RecordStore rs) throws Exception {
        rs.closeRecordStore();
    }
}
