/*
 * Serves as the start screen. On every resume it makes sure write access to external storage is
 * granted, then warns when there is no network connection. checkPermissions requests the
 * permission whenever it is missing, and onRequestPermissionsResult offers a path to the app's
 * system settings once Android will no longer show the request. The showPermissionDialog flag is
 * shared by both, so the request is not repeated while the settings dialog is open. startClick
 * moves on to FacesSelect and closes this screen.
 */
package com.bradania.facedance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradania.facedance.Utility.NetworkChecker;

public class LoadingScreen extends MopubInitilizer {

    private NetworkChecker networkChecker;

    /**
     * Cleared while the settings dialog is open so onResume does not request again, and set again
     * when the user picks Settings so the request runs on return.
     */
    boolean showPermissionDialog = true;
    int permissionRequestCode = 1;
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private void showAlert(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Non-cancelable, so only OK dismisses the alert.
        alert.setCancelable(false);
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.create().show();
    }

    /**
     * Returns true below Android 6.0, or when context or permissions is null. Otherwise it stops
     * at the first missing permission, requests the whole permissions field (not the argument) and
     * returns false.
     */
    public boolean checkPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (showPermissionDialog) {
                        ActivityCompat.requestPermissions(this, this.permissions, permissionRequestCode);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_screen);
        networkChecker = new NetworkChecker(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {

                    //show dialog if permission is denied
                    if (showPermissionDialog && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog = false;
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                        dialog.setMessage("You need to enable permissions to use this feature");
                        dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPermissionDialog = true;
                                dialog.dismiss();
                                //go to settings page to enable permissions
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // NEW_TASK opens the settings screen in its own task; returning
                                // from it triggers onResume, which checks the permission again.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        dialog.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Without the permission the user can only leave, since the
                                // activity is closed here.
                                finish();
                            }
                        });
                        androidx.appcompat.app.AlertDialog alertDialog = dialog.show();
                        // Non-cancelable, so the dialog closes only through its two buttons.
                        alertDialog.setCancelable(false);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until the permission is granted, the connectivity alert is not shown.
        if (!checkPermissions(this, permissions)) {
            return;
        }

        //Check for internet connection and display alert
        if (!networkChecker.isConnected()) {
            showAlert("No Internet Connection", "You need to have internet connection to access complete features of this app.");
        }

    }

    public void startClick(View view) {
        Intent im = new Intent(this, FacesSelect.class);
        startActivity(im);
        // finish removes the loading screen from the back stack, so pressing back in FacesSelect
        // does not return here.
        finish();
    }
}
