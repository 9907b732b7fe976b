package com.velrinor.padelbar.ui.web_view;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.velrinor.padelbar.AppConstants;
import com.velrinor.padelbar.R;
import com.velrinor.padelbar.databinding.FragmentWebViewBinding;
import com.velrinor.padelbar.ui.FragmentExAbs;

import java.lang.ref.WeakReference;

/**
 * Clase para mostrar una página Web.
 */
public class WebViewFragment extends FragmentExAbs {

    /**
     * When this key is absent, login is treated as required.
     */
    public static final String ARG_FRAGMENT_IS_LOGIN_NEEDED = "ARG_IS_LOGIN_NEEDED";

    private FragmentWebViewBinding binding;
    private WebView webView;
    private ContentLoadingProgressBar loadingView;
    private WebViewViewModel viewModel;

    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        binding = FragmentWebViewBinding.inflate( inflater, container, false );
        View root = binding.getRoot();

        webView = binding.webView;
        loadingView = binding.loadingView;

        return root;
    }

    /**
     * Inicialización del Fragment Web
     *
     * @param view               El diseño base del fragment.
     * @param savedInstanceState Estado de la instancia Guardada
     */
    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // Averiguar si necesita login
        boolean bLoginNeeded = true;
        // Without arguments, bLoginNeeded stays true.
        if ( null != getArguments() ) {
            bLoginNeeded = getArguments().getBoolean( ARG_FRAGMENT_IS_LOGIN_NEEDED, true );
        }

        // Averiguar Ruta request
        WebViewFragmentArgs args = WebViewFragmentArgs.fromBundle( getArguments() );
        String targetAction = AppConstants.getTargetUrl( args.getPageCode() );

        viewModel = new ViewModelProvider( this ).get( WebViewViewModel.class );

        if ( bLoginNeeded && !viewModel.isUserLogged() ) {
            NavController navController = Navigation.findNavController( view );

            // Es necesario el login
            Bundle arguments = new Bundle();
            if ( navController.getCurrentDestination() != null ) {
                // The id of this destination is passed along so login can navigate back here
                // afterwards.
                arguments.putInt( "ARG_FRAGMENT_TO_REDIRECT", navController.getCurrentDestination().getId() );
            }

            // Popping first removes this page from the back stack, so it is reached again only
            // through the stored id.
            navController.popBackStack();
            navController.navigate( R.id.nav_login, arguments );
        }
        else {
            // Carga de la página WEB
            loadWebView( targetAction );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding keeps the destroyed view hierarchy from being held.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Destrucción del fragment Web
     */
    @Override
    public void onDestroy() {
        // This also runs when the fragment is recreated, so back navigation history starts empty
        // each time.
        viewModel.clearUrlLoaded();
        super.onDestroy();
    }

    /**
     * Método sobreescrito de acción para cuando se pulse el botón back
     * @return boolean con si se debe bloquear o no la acción al botón de Back de sistema
     */
    @Override
    public boolean isBackKeyBlocked() {

        // For history [A, B, C], C is the current page, so this returns B and leaves [A]. Loading
        // B adds it again, giving [A, B].
        String lastUrlLoaded = viewModel.popLastUrlLoaded();
        if ( lastUrlLoaded != null ) {
            webView.loadUrl( lastUrlLoaded );
            return true;
        }
        // With one page or none in history, the system back action proceeds.
        return false;
    }

    private void loadWebView( final String targetUrl ) {

        WeakReference< ContentLoadingProgressBar > weakLoading;

        // Inicialización del webView
        if ( targetUrl != null && targetUrl.length() > 0 ) {

            // The clients below reach the progress bar only through this weak reference.
            weakLoading = new WeakReference<>( loadingView );

            webView.setWebChromeClient( new MyChromeWebViewClient( getActivity() ) );

            /*
             * Definición del estado el estado de las acciones
             */
            webView.setWebViewClient( new MyWebViewClient() {
                @Override
                public void onPageLoadStarted( String url ) {
                    if ( null != weakLoading.get() ) {
                        weakLoading.get().show();
                    }
                }

                @Override
                public void onPageLoadFinished( String url ) {

                    // Only finishes with progress at 100 hide the bar and enter history, so
                    // partial finishes add no entries.
                    if ( webView.getProgress() == 100 ) {
                        if ( null != weakLoading.get() ) {
                            weakLoading.get().hide();
                        }

                        viewModel.addUrlLoaded( url );
                    }
                }

                @Override
                public void launchExternalBrowser( Uri uri ) {
                    Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                    startActivity( intent );
                }

                @Override
                public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                    return super.shouldOverrideUrlLoading( view, url );
                }

                @Override
                public void onPageStarted( WebView view, String url, Bitmap favicon ) {

                    // The bar is shown both here and in onPageLoadStarted, which only runs for
                    // overridden link loads.
                    if ( null != weakLoading.get() ) {
                        weakLoading.get().show();
                    }
                }

                @Override
                public void onPageFinished( WebView view, String url ) {
                    super.onPageFinished( view, url );
                }

                // Called from API 23, when new content is first drawn, so the bar can hide before
                // the load fully finishes.
                @RequiresApi( api = Build.VERSION_CODES.M )
                @Override
                public void onPageCommitVisible( WebView view, String url ) {
                    super.onPageCommitVisible( view, url );

                    if ( null != weakLoading.get() ) {
                        weakLoading.get().hide();
                    }
                }
            } );
            // "android" is the name under which page script reaches WebAppInterface.
            webView.addJavascriptInterface( new WebAppInterface( getContext() ), "android" );

            WebSettings webSettings = webView.getSettings();

            webSettings.setJavaScriptEnabled( true );

            webSettings.setAllowContentAccess( true );
            webSettings.setAllowFileAccess( true );

            webSettings.setJavaScriptCanOpenWindowsAutomatically( true );
            webSettings.setSupportMultipleWindows( true );

            // Pages loaded from file URLs cannot read other files or other origins.
            webSettings.setAllowFileAccessFromFileURLs( false );
            webSettings.setAllowUniversalAccessFromFileURLs( false );

            // The listener is set before loadUrl so downloads from the first page are caught.
            initializeDownloadFilesListener();

            webView.loadUrl( targetUrl );
        }
    }

    private void initializeDownloadFilesListener() {
        webView.setDownloadListener( new DownloadListener() {

            /**
             * Método que será llamado cuando se quiera descargar un archivo desde el WebView.
             * @param url - Uri de archivo a descagar
             * @param userAgent - User Agent del navegador
             * @param contentDisposition - Cabecera Content-Disposition de la respuesta
             * @param mimeType - Tipo de extensión de archivo a descargar
             * @param contentLength - Tamaño en bytes del archivo a descargar.
             */
            @Override
            public void onDownloadStart( String url, String userAgent, String contentDisposition,
                                         String mimeType, long contentLength ) {

                // The callback may arrive after the activity is gone or finishing, and then the
                // download is ignored. So is a blob or data link: DownloadManager takes http(s) only.
                final Activity activity = getActivity();
                if ( activity != null && !activity.isFinishing() && URLUtil.isNetworkUrl( url ) ) {

                    // Comprobar permiso de escritura si se requiere en dispositivos superiores a
                    // Marshmallow 6.0 API 23
                    boolean bHasPermissionWriteExtStorage =
                            ( ActivityCompat.checkSelfPermission( getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE ) ==
                                    PackageManager.PERMISSION_GRANTED );
                    // Si no se dispone de permiso de escritura se solicita el cuando se requiera...
                    if ( !bHasPermissionWriteExtStorage ) {
                        //Make request for write external storage permissions
                        requestPermissions( new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0 );

                        // Request code 0. The download is dropped here and has to be started again
                        // once permission is granted.
                        return; // No se puede continuar con la descarga
                    }

                    // Creación de petición de descarga
                    DownloadManager.Request request = new DownloadManager.Request( Uri.parse( url ) );
                    request.allowScanningByMediaScanner();

                    String fileName = URLUtil.guessFileName( url, contentDisposition, mimeType );

                    // Se indica el tipo Mime del archivo...
                    request.setMimeType( mimeType );
                    // Se obtienen las cookies registradas en el gestor de cookies para esta acción
                    String cookies = CookieManager.getInstance().getCookie( url );
                    // The page's cookies and User-Agent are sent with the request, so the download
                    // runs in the same session as the page.
                    request.addRequestHeader( "cookie", cookies );
                    request.addRequestHeader( "User-Agent", userAgent );
                    // Se define la descripción que se obtendrá en la notificación de descarga
                    request.setDescription( getString( R.string.downloading_file ) );
                    request.setTitle( fileName );
                    request.setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED );
                    // Uses the same guessed name as the notification title.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            URLUtil.guessFileName( url, contentDisposition, mimeType ) );

                    final DownloadManager dm =
                            (DownloadManager) activity.getSystemService( Context.DOWNLOAD_SERVICE );

                    Toast.makeText( getContext(),
                            getString( R.string.downloading_file_name, fileName ),
                            Toast.LENGTH_SHORT ).show();

                    // enqueue runs off the main thread. Its id is recorded so isDownloadPending
                    // can tell this screen's downloads apart.
                    Thread thread = new Thread( "Browser download" ) {
                        @Override
                        public void run() {
                            long downloadID = dm.enqueue( request );
                            viewModel.addDownloadIdPending( downloadID );
                        }
                    };
                    thread.start();
                }
            }
        } );
    }

}
