/*
 * Builds and shows AlertDialogs with the launcher icon in a few fixed layouts: one, two or three
 * buttons, a custom view, or a tappable list. Overloads with int arguments expect string resource
 * ids, and those with String use the text as given. Button roles are the same in every method: the
 * _l label and listener go to the positive button, _r to the negative and _m to the neutral one.
 * Most methods use the Holo light theme; twoButtonCustomDialog and both listDialog variants use
 * the context's default dialog theme.
 */
package com.solvetix.uway2.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.solvetix.uway2.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AlertUtil {
	/**
	 * Shows the dialog at once and closes it after delay milliseconds unless the user taps the
	 * button first; a delay of 3000 dismisses it three seconds after it appears.
	 */
	public static void autoDismissAlert(Context context,
			   int title, 
			   int msg,
			   int btnText_l,
			   int delay,
			   final DialogInterface.OnClickListener listener_l) {
		        AlertDialog.Builder alert = null;

				alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		
					   
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setPositiveButton(btnText_l, listener_l);
		alert.setMessage(msg);
		// create is called apart from show so the timer task below holds the dialog it must
		// dismiss.
		final AlertDialog dlg = alert.create();
		dlg.show();
		
		// The timer cancels itself after firing, so its background thread ends after one run.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			   @Override
			   public void run() {
				   dlg.dismiss();
				   t.cancel();
			   }
			  }, delay);		
	}
	
	
	public static void oneButtonAlert (Context context,
									   String title,
									   String msg,
									   String btnText,
									   final DialogInterface.OnClickListener listener_l) {
        AlertDialog.Builder alert = null;

		alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		
					   
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setPositiveButton(btnText, listener_l);
		alert.setMessage(msg);
		alert.show();
	}
	
	public static void oneButtonAlert (Context context,
			   int title, 
			   int msg,
			   int btnText_l,
			   final DialogInterface.OnClickListener listener_l) {
						   
		AlertDialog.Builder alert = null;

		alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setPositiveButton(btnText_l, listener_l);
		alert.setMessage(msg);
		alert.show();
	}
	
	/**
	 * Either listener may be null; the platform then just dismisses the dialog when that button is
	 * tapped.
	 */
	public static void twoButtonAlert(final Context context,
									  String title,
									  String msg,
									  String btnText_l,
									  final DialogInterface.OnClickListener listener_l,
									  String btnText_r,
									  final DialogInterface.OnClickListener listener_r) {
        AlertDialog.Builder alert = null;

		alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setPositiveButton(btnText_l, listener_l);
		alert.setNegativeButton(btnText_r,  listener_r);
		
		alert.setMessage(msg);
		alert.show();
	}
	
	public static void twoButtonAlert(final Context context,
			  int title, 
			  int msg,
			  int btnText_l,
			  final DialogInterface.OnClickListener listener_l,
			  int btnText_r,
			  final DialogInterface.OnClickListener listener_r) {
						   
		AlertDialog.Builder alert = null;
		
					   
		alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		
		alert.setPositiveButton(btnText_l, listener_l);
		alert.setNegativeButton(btnText_r, listener_r);

		alert.setMessage(msg);
		alert.show();
	}
	
	public static void oneButtonCustomDialog (Context context,
			   int title, 			   
			   View view,
			   int btnText_l,
			   final DialogInterface.OnClickListener listener_l) {
						   
		AlertDialog.Builder alert = null;


		alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setPositiveButton(btnText_l, listener_l);
		// The caller's view becomes the dialog body in place of a text message.
		alert.setView(view);
		alert.show();
	}
	
	public static void twoButtonCustomDialog (Context context,
										      int title,
											  View view,
											  int btnText_l,
											  final DialogInterface.OnClickListener listener_l,
											  int btnText_r,
											  final DialogInterface.OnClickListener listener_r) {

        AlertDialog.Builder alert = null;
		
					   


			alert = new AlertDialog.Builder(context);
		
		
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setPositiveButton(btnText_l, listener_l);
		alert.setNegativeButton(btnText_r, listener_r);
		alert.setView(view);
		alert.show();
	}
	
	/**
	 * Tapping an entry closes the dialog and passes its zero-based position in list to listener as
	 * the which argument.
	 */
	public static void listDialog(Context context, int title, String[] list, DialogInterface.OnClickListener listener) {		
			AlertDialog.Builder alert = null;


				alert = new AlertDialog.Builder(context);

		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		alert.setItems(list, listener);		
		alert.show();
	}
	public static void listDialog(Context context, int title, ArrayList<String> list, DialogInterface.OnClickListener listener) {		
			
        AlertDialog.Builder alert = null;


			alert = new AlertDialog.Builder(context);

		
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		// Copies the list into an array of the same size in the same order, so positions reported
		// to the listener match the ArrayList indices.
		alert.setItems(list.toArray(new String[list.size()]), listener);
		alert.show();
	}

	public static void threeButtonAlert(Context context,
			  String title,
			  String msg,
			  String btnText_l,
			  final DialogInterface.OnClickListener listener_l,
			  String btnText_r,
			  final DialogInterface.OnClickListener listener_r,
			  String btnText_m,
			  final DialogInterface.OnClickListener listener_m) {
				   
		AlertDialog.Builder alert = null;

		alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			
		alert.setTitle(title);
		alert.setIcon(R.drawable.ic_launcher);
		
		alert.setPositiveButton(btnText_l, listener_l);
		alert.setNegativeButton(btnText_r, listener_r);
		// Where the neutral button sits among the three is left to the platform's dialog layout.
		alert.setNeutralButton(btnText_m, listener_m);

		alert.setMessage(msg);
		alert.show();
	}
	

}
