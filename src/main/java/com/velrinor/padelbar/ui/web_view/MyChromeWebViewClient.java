/*
 * Wraps a WebView's browser callbacks so that JavaScript alerts show as native dialogs and file
 * inputs open a system chooser offering files and, when the accepted types allow images, the
 * camera. The file path runs in order: check the camera and storage permissions, store the
 * WebView's result callback on MainActivity, build the camera and file intents, then start the
 * chooser. The chosen result comes back through MainActivity, which owns the stored callback and
 * the camera photo Uri written here, so both classes share that state.
 */
package com.velrinor.padelbar.ui.web_view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.velrinor.padelbar.MainActivity;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.common.UtilsHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyChromeWebViewClient extends WebChromeClient {

    private final static String TAG = MyChromeWebViewClient.class.getSimpleName();

    // Weak reference to prevent activity leaks
    private final WeakReference<Activity> mContextWeakReference;

    public MyChromeWebViewClient( Activity context ) {
        mContextWeakReference = new WeakReference<>( context );
    }

    // Display alerts in Web-Views too
    @Override
    public boolean onJsAlert( WebView view, String url, String message, final JsResult result ) {
        // The dialog cannot be cancelled, so the OK button is the only way out, and it confirms
        // the JsResult; until that confirm the page's script stays paused on the alert.
        new AlertDialog.Builder( view.getContext() )
                .setTitle( "JavaScript Alert !" )
                .setMessage( message )
                .setPositiveButton( android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                .setCancelable( false )
                .create()
                .show();
        // Returning true tells the WebView this client shows the alert itself, so it draws no
        // default dialog.
        return true;
    }

    @Override
    public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback,
                                      FileChooserParams fileChooserParams ) {

        Activity currentActivity = mContextWeakReference.get();

        // Permissions are checked one group at a time: with the camera missing, only the camera is
        // requested on this call, and storage is asked on a later attempt.
        if ( !UtilsHelper.isPermissionCamera( currentActivity ) ) {
            ActivityCompat.requestPermissions( currentActivity,
                    new String[]{ Manifest.permission.CAMERA }, MainActivity.REQUEST_WEB_VIEW_CHOOSER );
            // Returning false means the WebView callback is neither stored nor called, so no
            // chooser opens on this call.
            return false;
        }

        if ( !UtilsHelper.isPermissionExternalFiles( currentActivity ) ) {
            ActivityCompat.requestPermissions( currentActivity,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE }, MainActivity.REQUEST_WEB_VIEW_CHOOSER );
            return false;
        }

        if ( currentActivity instanceof MainActivity ) {
            MainActivity mainActivity = (MainActivity) currentActivity;

            // Double check that we don't have any existing callbacks
            if ( mainActivity.uploadMessage != null ) {
                try {
                    // A WebView accepts a new file request only after the earlier callback has
                    // been answered, so the pending one is ended here with no files before it is
                    // replaced.
                    mainActivity.uploadMessage.onReceiveValue( null );
                    mainActivity.uploadMessage = null;
                }
                catch( Exception e ) {
                    Log.e( TAG, "onShowFileChooser() error reset callback: " + e.getMessage() );
                }
            }

            // The chooser started below with REQUEST_SELECT_FILE returns to MainActivity, which
            // holds this callback.
            mainActivity.uploadMessage = filePathCallback;

            Intent cameraIntent = null;
            // The camera is offered only when the accept list allows any type (or gives none) or images.
            if ( includeFilesAndCamera( fileChooserParams.getAcceptTypes() ) ) {
                cameraIntent = getCameraIntent( mainActivity );
            }

            Intent fileSelectionIntent = new Intent( Intent.ACTION_GET_CONTENT );
            fileSelectionIntent.addCategory( Intent.CATEGORY_OPENABLE );
            // An input without an accept attribute comes as one empty type, and takes any file.
            fileSelectionIntent.setType( fileChooserParams.getAcceptTypes().length == 1 &&
                    !fileChooserParams.getAcceptTypes()[0].isEmpty() ?
                    fileChooserParams.getAcceptTypes()[0] : "*/*" );

            // The file picker is the chooser's main intent, and the camera capture, when present,
            // is added as an extra initial entry.
            Intent chooserIntent = new Intent( Intent.ACTION_CHOOSER );
            chooserIntent.putExtra( Intent.EXTRA_INTENT, fileSelectionIntent );
            chooserIntent.putExtra( Intent.EXTRA_TITLE, currentActivity.getString( R.string.select_option ) );
            if ( cameraIntent != null )
                chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ cameraIntent } );

            // Returning true promises the WebView that the stored callback will be called once
            // MainActivity gets this request's result.
            currentActivity.startActivityForResult( chooserIntent, MainActivity.REQUEST_SELECT_FILE );
            return true;
        }
        else {
            // Any other host activity gets only a toast, and the callback is not stored.
            Toast.makeText( currentActivity, "Error, webView cargado desde diferente activity de la esperada", Toast.LENGTH_SHORT ).show();
            return false;
        }
    }

    private boolean includeFilesAndCamera( String[] acceptTypes ) {
        boolean bIncludesImage = false;
        for ( String acceptType : acceptTypes ) {
            String[] acceptedTypes = acceptType.split( ", ?+" );
            for ( String type : acceptedTypes ) {
                switch ( type ) {
                    case "":
                    case "*/*":
                        return true;
                    case "image/*":
                        bIncludesImage = true;
                        // no break intentionally
                    default:
                        continue;
                }
            }
        }
        return bIncludesImage;
    }

    /**
     * Returns null when the photo file cannot be created, so the chooser is built without a camera
     * entry.
     */
    private Intent getCameraIntent( MainActivity mainActivity ) {
        Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );

        // Ensure that there's a camera activity to handle the intent
        if ( takePictureIntent.resolveActivity( mainActivity.getPackageManager() ) != null ) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = create_image();
            }
            catch ( IOException ex ) {
                // Error occurred while creating the File
                Log.e( TAG, "Image file creation failed", ex );
            }
            // Continue only if the File was successfully created
            if ( photoFile != null ) {
                // The photo Uri is kept on MainActivity so its result handler can find the file
                // the camera writes to. The camera gets it as a content Uri with write access.
                mainActivity.mPathPhotoUploadedFromCamera = FileProvider.getUriForFile( mainActivity,
                        mainActivity.getPackageName() + ".fileprovider", photoFile );
                // With EXTRA_OUTPUT set, the camera writes the full image to this Uri instead of
                // returning a thumbnail, and the write-grant flag lets the camera app open the
                // Uri.
                takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, mainActivity.mPathPhotoUploadedFromCamera );
                takePictureIntent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
            }
            else {
                takePictureIntent = null;
            }
        }

        return takePictureIntent;
    }

    /**
     * createTempFile adds random characters after the prefix, so two photos on the same day get
     * different names, such as "file_2024_01_05_" followed by digits and ".jpg". It throws
     * IOException if the public Pictures directory cannot take the file.
     */
    private File create_image() throws IOException {
        String timeStamp = new SimpleDateFormat( "yyyy_MM_dd" ).format( new Date() );
        String file_name = "file_" + timeStamp + "_";
        return File.createTempFile( file_name, ".jpg", Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ) );
    }

}
