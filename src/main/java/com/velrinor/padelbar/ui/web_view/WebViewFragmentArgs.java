/*
 * Navigation arguments for the web page screen, carrying a single "pageCode" string in an untyped
 * map. Values come in from a Bundle or a SavedStateHandle and go back out to either one, and
 * Builder assembles them in code. A present but null pageCode is rejected with
 * IllegalArgumentException, while a missing one falls back to a fixed default text.
 */
package com.velrinor.padelbar.ui.web_view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WebViewFragmentArgs implements NavArgs {

    private final HashMap arguments = new HashMap();

    private WebViewFragmentArgs() {
    }

    private WebViewFragmentArgs( HashMap argumentsMap ) {
        this.arguments.putAll( argumentsMap );
    }

    @SuppressWarnings( "unchecked" )
    @NonNull
    public static WebViewFragmentArgs fromBundle( @NonNull Bundle bundle ) {

        WebViewFragmentArgs __result = new WebViewFragmentArgs();
        // The class loader is set before any value is read, so the Bundle unpacks its contents
        // with this class's loader.
        bundle.setClassLoader( WebViewFragmentArgs.class.getClassLoader() );
        if ( bundle.containsKey( "pageCode" ) ) {
            String pageCode;
            pageCode = bundle.getString( "pageCode" );
            if ( pageCode == null ) {
                // A key that is present with a null value is an error, which is different from a
                // key that is absent.
                throw new IllegalArgumentException( "Argument \"pageCode\" is marked as " +
                        "non-null but was passed a null value." );
            }
            __result.arguments.put( "pageCode", pageCode );
        } else {
            // When the key is absent, this default text is stored as given, so getPageCode never
            // returns null for arguments built here.
            __result.arguments.put( "pageCode", "AppConstants.URL_REGISTER_NEW_USER" );
        }
        return __result;
    }

    @SuppressWarnings( "unchecked" )
    @NonNull
    public static WebViewFragmentArgs fromSavedStateHandle( @NonNull SavedStateHandle savedStateHandle ) {
        WebViewFragmentArgs __result = new WebViewFragmentArgs();
        if ( savedStateHandle.contains( "pageCode" ) ) {
            String pageCode;
            pageCode = savedStateHandle.get( "pageCode" );
            if ( pageCode == null ) {
                throw new IllegalArgumentException( "Argument \"pageCode\" is marked as " +
                        "non-null but was passed a null value." );
            }
            __result.arguments.put( "pageCode", pageCode );
        } else {
            __result.arguments.put( "pageCode", "AppConstants.URL_REGISTER_NEW_USER" );
        }
        return __result;
    }

    @SuppressWarnings( "unchecked" )
    @NonNull
    public String getPageCode() {
        return ( String ) arguments.get( "pageCode" );
    }

    @SuppressWarnings( "unchecked" )
    @NonNull
    public Bundle toBundle() {
        // The default is written only when the map lacks the key, which can happen only for args
        // built from a Builder that never called setPageCode. In that case getPageCode returns
        // null, yet the Bundle still carries the default.
        Bundle __result = new Bundle();
        if ( arguments.containsKey( "pageCode" ) ) {
            String pageCode = ( String ) arguments.get( "pageCode" );
            __result.putString( "pageCode", pageCode );
        } else {
            __result.putString( "pageCode", "AppConstants.URL_REGISTER_NEW_USER" );
        }
        return __result;
    }

    @SuppressWarnings( "unchecked" )
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if ( arguments.containsKey( "pageCode" ) ) {
            String pageCode = ( String ) arguments.get( "pageCode" );
            __result.set( "pageCode", pageCode );
        } else {
            __result.set( "pageCode", "AppConstants.URL_REGISTER_NEW_USER" );
        }
        return __result;
    }

    @Override
    public boolean equals( Object object ) {
        if ( this == object ) {
            return true;
        }
        if ( object == null || getClass() != object.getClass() ) {
            return false;
        }
        WebViewFragmentArgs that = ( WebViewFragmentArgs ) object;
        // Two args are equal only if both or neither hold the key and their page codes match, with
        // two nulls counting as equal.
        if ( arguments.containsKey( "pageCode" ) != that.arguments.containsKey( "pageCode" ) ) {
            return false;
        }
        if ( getPageCode() != null ? !getPageCode().equals( that.getPageCode() ) :
                that.getPageCode() != null ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Matches equals: a null code hashes to 31 and any other code to 31 plus its string hash.
        result = 31 * result + ( getPageCode() != null ? getPageCode().hashCode() : 0 );
        return result;
    }

    @Override
    public String toString() {
        return "WebViewFragmentArgs{"
                + "pageCode=" + getPageCode()
                + "}";
    }

    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings( "unchecked" )
        public Builder( @NonNull WebViewFragmentArgs original ) {
            // Copies the original's entries, so changes made through the builder leave the
            // original untouched.
            this.arguments.putAll( original.arguments );
        }

        @NonNull
        public WebViewFragmentArgs build() {
            // The private constructor copies the map again, so later setPageCode calls on this
            // builder do not change args that were already built.
            WebViewFragmentArgs result = new WebViewFragmentArgs( arguments );
            return result;
        }

        @NonNull
        public Builder setPageCode( @NonNull String pageCode ) {
            if ( pageCode == null ) {
                throw new IllegalArgumentException( "Argument \"pageCode\" is marked as " +
                        "non-null but was passed a null value." );
            }
            this.arguments.put( "pageCode", pageCode );
            return this;
        }

        @SuppressWarnings( "unchecked" )
        @NonNull
        public String getPageCode() {
            return ( String ) arguments.get( "pageCode" );
        }
    }
}
