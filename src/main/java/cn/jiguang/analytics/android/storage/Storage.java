/*
 * Wraps one SharedPreferences file for long values and offers static helpers that serialize
 * objects to and from private files with Java object streams. getInstance builds a single shared
 * instance; its creation and every putLong lock on LOCK. The static file helpers are synchronized
 * on the class, so file reads, writes and deletes do not overlap one another. The read helpers
 * delete any file they cannot read back, and callers get an empty list or null instead.
 */
package cn.jiguang.analytics.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.analytics.android.core.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class Storage {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile Storage instance = null;
    private static final String[] strings;
    private SharedPreferences mPref = null;
    /**
     * Guards creation of instance and each putLong edit; the static file methods lock on the
     * class, not on this object.
     */
    public static final Object LOCK = new Object();

    static {
        String[] decoded = new String[9];
        for (int n = 0; n < decoded.length; n++) {
            decoded[n] = decode("");
        }
        strings = decoded;
    }

    // 逐字符异或还原字符串
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        do {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 56 : k == 1 ? 86 : k == 2 ? 22 : k == 3 ? 19 : 80));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    private Storage(Context context) {
        mPref = context.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
    }

    /**
     * Only the first context passed is used; later calls return the existing instance whatever ctx
     * they pass.
     */
    public static Storage getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new Storage(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 写入列表到指定文件
     */
    public static synchronized <T> void writeList(Context ctx, String filename, ArrayList<T> list) {
        Logger.debug(strings[1], strings[4]);

        if (null == ctx) {
            Logger.warn(strings[1], strings[2]);
            return;
        }

        if (null == list) {
            Logger.warn(strings[1], strings[5]);
            return;
        }

        try {
            // MODE_PRIVATE replaces any existing file of this name, so each call stores the whole
            // list anew; elements must be Serializable, otherwise the IOException branch logs the
            // failure.
            ObjectOutputStream oos = new ObjectOutputStream(ctx.openFileOutput(filename, Context.MODE_PRIVATE));
            oos.writeObject(list);
            oos.close();
        } catch (FileNotFoundException e) {
            Logger.error(strings[1], strings[3] + e.getMessage());
        } catch (IOException e) {
            Logger.error(strings[1], strings[6] + e.getMessage());
        }


    }

    /**
     * 从指定文件读取列表
     */
    public static synchronized <T> ArrayList<T> readList(Context ctx, String filename) {
        if (null == ctx) {
            Logger.warn(strings[1], strings[2]);
            return null;
        }

        // Starts as an empty list, so a missing or unreadable file yields an empty list; only a
        // null ctx returns null.
        ArrayList<T> list = new ArrayList<T>();
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(ctx.openFileInput(filename));
            // Element types are not checked by this cast; a stored object that is not an ArrayList
            // throws here and lands in the catch below.
            list = (ArrayList<T>) ois.readObject();
        } catch (Exception e) {
            Logger.warn(strings[1], strings[8] + e.getMessage());
            // Any failure, including a missing file, deletes the file so later reads do not hit
            // the same unreadable data.
            deleteFile(ctx, filename);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }


    public static synchronized void writeObject(Context ctx, String filename, Object obj) {
        try {
            ObjectOutputStream oos = new ObjectOutputStream(ctx.openFileOutput(filename, Context.MODE_PRIVATE));
            oos.writeObject(obj);
            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as readList but without a type; returns null on a null ctx or on any
     * read failure.
     */
    public static synchronized Object readObject(Context ctx, String filename) {
        Object res = null;
        if (null == ctx) {
            Logger.warn(strings[1], strings[2]);
            return res;
        }

        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(ctx.openFileInput(filename));
            res = ois.readObject();
        } catch (Exception e) {
            Logger.warn(strings[1], strings[7] + e.getMessage());
            deleteFile(ctx, filename);
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public static synchronized void deleteFile(Context ctx, String filename) {
        if (null == ctx) {
            Logger.warn(strings[1], strings[2]);
            return;
        }

        // getFilesDir is the directory that openFileOutput and openFileInput use, so this removes
        // files written by the helpers above.
        File file = new File(ctx.getFilesDir(), filename);
        if (file.exists()) {
            file.delete();
        }
    }

    public final void putLong(String key, long value) {
        if (mPref != null) {
            synchronized (LOCK) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putLong(key, value);
                // apply updates memory at once and writes to disk asynchronously, so a following
                // getLong already sees the new value.
                editor.apply();
            }
        }
    }

    /**
     * Returns defVal when the key is absent or no preferences were opened.
     */
    public final long getLong(String key, long defVal) {
        if (mPref != null) {
            return mPref.getLong(key, defVal);
        }
        return defVal;
    }
}
