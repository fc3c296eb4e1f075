/*
 * Saves a list of HashBean phone entries to a fixed file at the external storage root and reads it
 * back. The file holds an int count, then three modified-UTF-8 strings per entry, in the order
 * department, telphone, depart. The reader passes the strings to the HashBean constructor in that
 * written order. Both methods refresh hasSD and SDPath first. Reading yields an empty list when
 * storage or the file is missing, and writing does nothing without storage.
 */
package com.fendavex.ecampus.utils;

import android.os.Environment;

import com.fendavex.ecampus.model.HashBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 学校各级部门电话本类
 *
 * 读取dat文件，解析存入List<HashBean>
 *
 *
 */
public class TelNumberUtil {
    /**
     * 文件名
     */
    private final static String filePath = "schooltelphone.dat";
    /**
     * SD卡存在标志
     */
    private static Boolean hasSD;
    /**
     * SD卡路径
     */
    private static String SDPath;

    /**
     * 得到SD卡路径
     */
    private static void SDPath() {
        // sd是否存在
        hasSD = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // 获得sd卡路径
        SDPath = Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 根据文件名，读取SD卡中文件
     *
     * @return List<HashBean>
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static List<HashBean> readTelNumber() throws IOException,
            ClassNotFoundException {
        List<HashBean> list = null;
        SDPath();
        if (hasSD) {
            // java.io.File collapses the doubled separator, so this resolves to the root path plus
            // the file name.
            File file = new File(SDPath + "//" + filePath);
            if (file.exists()) {
                list = new ArrayList<HashBean>();
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    // A file too short for the count or its entries throws EOFException, and the
                    // partial list is discarded. A negative count gives an empty list.
                    int n = raf.readInt();
                    for (int i = 0; i < n; i++) {
                        HashBean hb = new HashBean(raf.readUTF(), raf.readUTF(),
                                raf.readUTF());
                        list.add(hb);
                    }
                } finally {
                    // Closing in finally releases the file even when a read throws partway.
                    raf.close();
                }
            } else {
                list=new ArrayList<HashBean>();
            }
        } else {
            list = new ArrayList<HashBean>();
        }
        return list;
    }
    /**
     * 写文件
     *
     * @param list
     *            List<HashBean>
     * @throws IOException
     */
    public static void writeTelNumber(List<HashBean> list) throws IOException {
        SDPath();
        if (hasSD) {
            File file = new File(SDPath + "//" + filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening with "rw" does not truncate the file. If the new list is shorter than the
            // old one, stale bytes remain after it, but the reader stops after n entries.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                int n = list.size();
                // Each writeUTF throws UTFDataFormatException if a string encodes to more than
                // 65535 bytes. A failure partway leaves a file whose count does not match its
                // entries.
                raf.writeInt(n);
                for (int i = 0; i < n; i++) {
                    raf.writeUTF(list.get(i).getDepartment());
                    raf.writeUTF(list.get(i).getTelphone());
                    raf.writeUTF(list.get(i).getDepart());
                }
            } finally {
                raf.close();
            }
        }
    }
}
