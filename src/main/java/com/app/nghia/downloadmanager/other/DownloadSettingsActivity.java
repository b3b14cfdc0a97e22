/*
 * Screen for viewing and changing download preferences, all kept in the SharedPreferences that
 * AppSettings supplies. onInitialization sets fonts, loads each preference key name from string
 * resources and then calls updateInfo, which redraws every hint from the stored values or their
 * defaults. Each click handler either flips a boolean or opens a dialog, writes the new value with
 * apply(), and then has updateInfo run so the screen shows what was stored. The key fields are
 * only assigned in onInitialization, so every handler depends on it having run first; two toggles
 * and thread counts above 10 only change when isPremiumUser is true.
 */
package com.app.nghia.downloadmanager.other;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.nghia.downloadmanager.R;

/**
 * Supplies the layout and the initialization and exit hooks that MyBase declares, since all three
 * are marked as overrides.
 */
public class DownloadSettingsActivity extends MyBase {

	AppSettings appSettings;
	/**
	 * Every read and write on this screen goes through this one preferences object.
	 */
	SharedPreferences sharePref;
	/**
	 * Key names are read from string resources so that updateInfo and the click handlers address
	 * the same preference entries.
	 */
	String downloadFileDirectoryKey;
	String autoResumeKey;
	String autoUrlFilterKey;
	String autoFileCatalogingKey;
	String smartDownloadKey;
	String singleProgressBarKey;
	String downloadViaWifiKey;
	String downloadThreadKey;
	String maxDownloadKey;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_download_settings;
	}

	@Override
	protected void onInitialization() {
		TextView headerText = (TextView) findViewById(R.id.txt_title);
		if (headerText != null) {
			headerText.setText(R.string.str_download_settings);
			headerText.setTypeface(Font.LatoRegular);
		}

		Font.setFont(Font.LatoRegular,
				this,
				R.id.txt_basic_configuration,
				R.id.bnt_download_file_directory_title,
				R.id.bnt_auto_resume_title,
				R.id.bnt_auto_url_filter_title,
				R.id.bnt_file_catalog_title,
				R.id.bnt_smart_download_title,
				R.id.txt_ui_configuration,
				R.id.bnt_multiple_progress_title,
				R.id.txt_advance_configuration,
				R.id.bnt_download_thread_title,
				R.id.bnt_download_via_wifi_title,
				R.id.bnt_max_download_title);
		Font.setFont(Font.LatoLight,
				this,
				R.id.bnt_download_file_directory_hint,
				R.id.bnt_auto_resume_hint,
				R.id.bnt_auto_url_filter_hint,
				R.id.bnt_file_catalog_hint,
				R.id.bnt_smart_download_hint,
				R.id.bnt_multiple_progress_hint,
				R.id.bnt_download_thread_hint,
				R.id.bnt_download_via_wifi_hint,
				R.id.bnt_max_download_hint);

		appSettings = new AppSettings(app);
		sharePref = appSettings.getPreferences();
		downloadFileDirectoryKey = getString(R.string.key_download_directory);
		autoResumeKey = getString(R.string.key_auto_resume);
		autoUrlFilterKey = getString(R.string.key_auto_url_filter);
		autoFileCatalogingKey = getString(R.string.key_file_catalog);
		smartDownloadKey = getString(R.string.key_smart_download);
		singleProgressBarKey = getString(R.string.key_single_download_progress);
		downloadViaWifiKey = getString(R.string.key_download_via_wifi_only);
		downloadThreadKey = getString(R.string.key_number_of_threads);
		maxDownloadKey = getString(R.string.key_max_downloads);

		// Must come after the keys are loaded, because updateInfo looks up each value by these key
		// fields.
		updateInfo();
	}

	@Override
	protected void onExit() {
		finish();
	}

	/**
	 * The defaults passed here match the ones each toggle handler uses, so an unset key shows the
	 * same state the first tap flips from. If the two disagreed, the first tap would appear to do
	 * nothing.
	 */
	private void updateInfo(){
		TextView directoryText = (TextView) findViewById(R.id.bnt_download_file_directory_hint);
		if(directoryText != null){
			directoryText.setText(sharePref.getString(downloadFileDirectoryKey, ApplicationPath.applicationPath));
		}

		TextView resumeText = (TextView) findViewById(R.id.bnt_auto_resume_hint);
		if(resumeText != null){
			// The checkmark goes in the right-hand drawable slot when the value is true; passing 0
			// clears that slot, which is how an off setting is shown.
			resumeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sharePref.getBoolean(autoResumeKey, true) ? R.drawable.ic_navigation_check : 0, 0);
		}

		TextView autoUrlFilterText = (TextView) findViewById(R.id.bnt_auto_url_filter_hint);
		if(autoUrlFilterText != null){
			autoUrlFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sharePref.getBoolean(autoUrlFilterKey, true) ? R.drawable.ic_navigation_check : 0, 0);
		}

		TextView autoCatalogText = (TextView) findViewById(R.id.bnt_file_catalog_hint);
		if(autoCatalogText != null){
			autoCatalogText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sharePref.getBoolean(autoFileCatalogingKey, true) ? R.drawable.ic_navigation_check : 0, 0);
		}

		TextView smartDownloadText = (TextView) findViewById(R.id.bnt_smart_download_hint);
		if(smartDownloadText != null){
			smartDownloadText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sharePref.getBoolean(smartDownloadKey, false) ? R.drawable.ic_navigation_check : 0, 0);
		}

		TextView singleProgressBarText = (TextView) findViewById(R.id.bnt_multiple_progress_hint);
		if(singleProgressBarText != null){
			singleProgressBarText.setCompoundDrawablesWithIntrinsicBounds(0, 0, sharePref.getBoolean(singleProgressBarKey, true) ? R.drawable.ic_navigation_check : 0, 0);
		}

		TextView downloadThreadText = (TextView) findViewById(R.id.bnt_download_thread_hint);
		if(downloadThreadText != null){
			// With no stored value, the count falls back to 1, the same default the thread dialog
			// starts from.
			downloadThreadText.setText(sharePref.getInt(downloadThreadKey, 1) + " threads");
		}

		TextView downloadViaWifiText = (TextView) findViewById(R.id.bnt_download_via_wifi_hint);
		if(downloadViaWifiText != null){
			downloadViaWifiText.setCompoundDrawablesWithIntrinsicBounds(
					0,0,
					sharePref.getBoolean(downloadViaWifiKey, true) ? R.drawable.ic_navigation_check : 0,
					0);
		}

		TextView maxDownloadsText = (TextView) findViewById(R.id.bnt_max_download_hint);
		if(maxDownloadsText != null){
			// Falls back to 2 parallel downloads, matching the value the max downloads dialog
			// pre-fills.
			maxDownloadsText.setText(sharePref.getInt(maxDownloadKey, 2) + " downloads");
		}
	}

	public void onBackButtonClick(View v){
		onExit();
	}

	public void onDownloadFileDirectoryClick(View v){
		// The picker starts at the stored directory, or at ApplicationPath.applicationPath if none
		// has been saved yet. FilePathSelectListener handles the result.
		FilePickerDialog dialog = new FilePickerDialog(this, sharePref.getString(downloadFileDirectoryKey, ApplicationPath.applicationPath));
		dialog.onPathSelectListener = new FilePathSelectListener();
		dialog.show();
	}

	public void onAutoResumeClick(View v){
		// Toggle pattern: read with the default, negate, store. For example, an unset key reads as
		// true, so the first tap stores false.
		sharePref.edit()
				.putBoolean(autoResumeKey, !sharePref.getBoolean(autoResumeKey, true))
				.apply();
		updateInfo();
	}

	public void onAutoUrlFilterClick(View v){
		sharePref.edit()
				.putBoolean(autoUrlFilterKey, !sharePref.getBoolean(autoUrlFilterKey, true))
				.apply();
		updateInfo();
	}

	public void onAutoFileCatalogClick(View v){
		sharePref.edit()
				.putBoolean(autoFileCatalogingKey, !sharePref.getBoolean(autoFileCatalogingKey, true))
				.apply();
		updateInfo();
	}

	public void onSmartDownloadClick(View v){
		// For non-premium users the tap is ignored and no message is shown.
		if(isPremiumUser){
			sharePref.edit()
					.putBoolean(smartDownloadKey, !sharePref.getBoolean(smartDownloadKey, false))
					.apply();
			updateInfo();
		}
	}

	public void onSingleProgressBarClick(View v){
		if(isPremiumUser){
			sharePref.edit()
					.putBoolean(singleProgressBarKey, !sharePref.getBoolean(singleProgressBarKey, true))
					.apply();
			updateInfo();
		}
	}

	public void onDownloadThreadClick(View v){
		// A one-element array lets the anonymous listener below change the count, because captured
		// locals must be final.
		final int[] defaultValue = {sharePref.getInt(downloadThreadKey, 1)};

		final MaterialDialog dialog = DialogUtility
				.getDefaultBuilder(this)
				.customView(R.layout.dialog_default_download_threads, false)
				.build();

		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.number_of_download_parts);
		final TextView preview = (TextView) dialog.findViewById(R.id.number_of_download_part_preview);

		// SeekBar progress starts at 0 while the thread count starts at 1, so progress is the
		// count minus one. A stored 4 puts the bar at 3.
		seekBar.setProgress(defaultValue[0] - 1);
		preview.setText(getString(R.string.str_number_of_threads) + " : " + defaultValue[0]);
		preview.setTypeface(Font.LatoRegular);

		seekBar.setOnSeekBarChangeListener(new CustomSeekBarListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every movement saves at once, as the dialog has no save button. Progress 11
				// becomes 11 threads, which only premium users may store.
				defaultValue[0] = (progress + 1);
				if(defaultValue[0] <= 10){
					preview.setText(getString(R.string.str_number_of_threads) + " : " + defaultValue[0]);
					sharePref.edit()
							.putInt(downloadThreadKey, defaultValue[0])
							.apply();
					updateInfo();
				}
				else if(isPremiumUser){
					preview.setText(getString(R.string.str_number_of_threads) + " : " + defaultValue[0]);
					sharePref.edit()
							.putInt(downloadThreadKey, defaultValue[0])
							.apply();
					updateInfo();
				}
				else{
					// Above 10 for a non-premium user, the dialog closes without saving. The
					// stored value stays at the last count of 10 or less that was written.
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	public void onDownloadViaWifiClick(View v){
		sharePref.edit()
				.putBoolean(downloadViaWifiKey, !sharePref.getBoolean(downloadViaWifiKey, true))
				.apply();
		updateInfo();
	}

	public void onMaxDownloadsClick(View v){
		final MaterialDialog dialog = DialogUtility.getDefaultBuilder(this)
				.customView(R.layout.dialog_max_parallel_download, false)
				.positiveText(R.string.str_save)
				.negativeText(R.string.str_cancel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						// Empty or non-numeric input makes parseInt throw, and the catch then
						// closes the dialog and shows a generic error. For example, "abc" ends up
						// here.
						try{
							EditText inputText = (EditText) dialog.findViewById(R.id.input_edit);
							String numberString = inputText.getText().toString();
							int number = Integer.parseInt(numberString);
							// Zero, negative numbers and values above 200 are rejected with a
							// message and leave the stored value as it was.
							if(number <= 0){
								showSimpleHtmlMessageBox(getString(R.string.str_enter_number_greater_than_0));
							}
							else if(number > 200){
								showSimpleHtmlMessageBox(getString(R.string.str_enter_number_less_than_200));
							}
							else{
								// The screen is not redrawn here. The dismiss listener set below
								// redraws it once the dialog closes.
								sharePref.edit().putInt(maxDownloadKey, number).apply();
							}
						}
						catch (Throwable e){
							e.printStackTrace();
							dialog.dismiss();
							showSimpleHtmlMessageBox(getString(R.string.str_something_went_wrong));
						}
					}
				})
				.build();

		EditText input = (EditText) dialog.findViewById(R.id.input_edit);
		TextView description = (TextView) dialog.findViewById(R.id.description);

		input.setTypeface(Font.LatoRegular);
		description.setTypeface(Font.LatoRegular);

		// Appending "" turns the int into text. Passing the bare int to setText would make Android
		// treat it as a string resource id.
		input.setText(sharePref.getInt(maxDownloadKey, 2) + "");

		// The hints are refreshed on every dismissal, whether the user saved, cancelled or hit an
		// error.
		dialog.setOnDismissListener(new UpdateInfoOnDismissListener());
		dialog.show();
	}

	class FilePathSelectListener implements FilePickerDialog.OnSelectListener{

		@Override
		public void OnSelectPath(FilePickerDialog dialog, String filePath) {
			// The picker is closed before the chosen path is stored and the hint is redrawn.
			dialog.close();
			sharePref.edit()
					.putString(downloadFileDirectoryKey, filePath)
					.apply();
			updateInfo();
		}
	}

	/**
	 * Redraws the hints after any dialog it is attached to closes. It is used by the max downloads
	 * dialog.
	 */
	class UpdateInfoOnDismissListener implements DialogInterface.OnDismissListener{

		@Override
		public void onDismiss(DialogInterface dialog) {
			updateInfo();
		}
	}
}
