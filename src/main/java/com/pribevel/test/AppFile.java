package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.util.SerializableTool;

import java.io.File;

public class AppFile extends AndroidTestCase {

    public void getAppFile() {
        // listFiles returns null when the directory cannot be listed, and the loop would then
        // throw.
        File[] arr = getContext().getFilesDir().listFiles();
        for (File f : arr) {
            System.out.println(f.getAbsolutePath());
        }
    }

    /**
     * Writes the file that test2 reads; test2 calls it first, as JUnit 3 does not guarantee method order.
     */
    public void test() throws Exception {
        File f = new File(getContext().getCacheDir(), "a.txt");
        SerializableTool.writeObjectToFile("String", f);
    }

    public void test2() throws Exception {
        test();
        File f = new File(getContext().getCacheDir(), "a.txt");
        System.out.println(SerializableTool.readFileToObject(f));
    }
}
