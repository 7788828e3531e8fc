/*
 * Launches the app as the host would and follows it to the first screen it opens. It then prints
 * that screen's visible texts and hints, and writes a rendering of its window to target/start.png.
 * NATIVE graphics mode makes drawing produce real pixels, which the PNG needs.
 */
package com.pribevel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (mvn test -Pstart): does the host's part, starting the manifest's
 * launcher activity and the screen it opens, then prints that screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity shown = App.next(App.launch());
		System.out.println("Shown: " + shown.getClass().getName());
		View root = shown.getWindow().getDecorView();
		print(root);
		// createBitmap rejects a width or height of 0, so the window must already be laid out
		// here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  [" + text.getText() + "]" + (text.getHint() != null ? " hint: " + text.getHint() : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
