/*
 * Writes one Serializable object to a file with Java serialization and reads it back as a plain
 * Object the caller must cast; each method closes its stream in finally.
 */
package com.pribevel.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*序列化读取类*/
public class SerializableTool implements Serializable {

	private static final long serialVersionUID = -3032056463686987693L;

	/*序列化写入方法*/
	public static void writeObjectToFile(Serializable serializ ,File file) throws Exception  {
		// Opening truncates an existing file, so each write replaces the previous object.
		ObjectOutputStream oos  = new ObjectOutputStream(new FileOutputStream(file));

		try {
			oos.writeObject(serializ);
		} finally {
			oos.close();
		}
	}

	/*序列化返回对象方法*/
	public static Object readFileToObject(File file) throws Exception  {
		ObjectInputStream ois  = new ObjectInputStream(new FileInputStream(file));

		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}
	
}
