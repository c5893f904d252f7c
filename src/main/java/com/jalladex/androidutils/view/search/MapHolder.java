/*
 * Wraps a Google Maps SupportMapFragment found by id and requests its map asynchronously. When the
 * map arrives, it configures it (toolbar off, a custom info-window adapter, accessibility
 * importance), runs the subclass hook and drains callbacks queued by whenMapReady. googleMap stays
 * null until then, and that null test decides whether callers are queued or served at once.
 * dispose drops queued callbacks, turns off the my-location layer and removes the fragment.
 */
package com.jalladex.androidutils.view.search;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.jalladex.utils.CoreUtils;

import app.ui.view.R;
import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class MapHolder {

  public interface MapReadyCallback {
    /**
     * mapView is the fragment's root view and may be null; map is the ready map.
     */
    void onMapReady (@Nullable View mapView, @NonNull GoogleMap map);
  }

  // Non-Final Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Nullable
  private GoogleMap googleMap = null;

  // Final Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private final List<MapReadyCallback> pendingCallbacks = new ArrayList<>();
  @NonNull
  private final FragmentActivity        activity;
  @NonNull
  private final SupportMapFragment      mapFragment;
  @Nullable
  private View mapView;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public MapHolder (@NonNull final FragmentActivity activity, final int mapFragmentId) {
    this.activity = activity;
    // The id must name a SupportMapFragment in this activity. Any other fragment type fails the
    // cast, and a missing fragment leaves null, which fails on the next line.
    mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(mapFragmentId);

    mapFragment.getMapAsync(new OnMapReadyCallback() {

      @Override
      public void onMapReady(@Nullable final GoogleMap googleMap) {
        // A null map returns early, leaving googleMap null and the queued callbacks waiting.
        if (googleMap == null) {
          return;
        }

        mapView = mapFragment.getView();

        // Stops accessibility services from descending into the map's internal views.
        AccessibilityUtils.setImportance(mapView,
            AccessibilityUtils.Importance.NO_HIDE_DESCENDANTS);

        // Assigned before the queued callbacks run, so from here on whenMapReady serves new
        // callers directly instead of queuing them.
        MapHolder.this.googleMap = googleMap;

        MapHolder.this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        MapHolder.this.googleMap.setInfoWindowAdapter(createInfoWindowAdapter());

        // The subclass hook runs before any queued callback, so callbacks see the map as the
        // subclass configured it.
        onMapReadyImpl(googleMap);

        for (final MapReadyCallback callback : pendingCallbacks) {
          callback.onMapReady(mapView, googleMap);
        }

        // Cleared after the loop so that no callback runs twice.
        pendingCallbacks.clear();
      }
    });
  }

  // Private Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private void hideMarkerInfo () {
    // Turns off the my-location layer. setMyLocationEnabled can throw, for example a
    // SecurityException when location permission is missing, so any throwable is printed and
    // swallowed.
    if (googleMap != null) {
      try {
        googleMap.setMyLocationEnabled(false);
      }
      catch (final Throwable t) {
        t.printStackTrace();
      }
    }
  }

  // Protected Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected GoogleMap.InfoWindowAdapter createInfoWindowAdapter() {
    // Returning null from getInfoWindow keeps the map's default window frame and fills it with
    // getInfoContents.
    return new GoogleMap.InfoWindowAdapter() {

      // Inflated at most once and reused for every marker, with only the texts updated.
      private View     infoWindow   = null;
      private TextView titleView    = null;
      private TextView snippetView  = null;

      @Override
      public View getInfoWindow(final Marker marker) {
        return null;
      }

      @Override
      @SuppressLint("InflateParams")
      public View getInfoContents(final Marker marker) {
        if (marker == null) {
          return null;
        }

        final String title   = marker.getTitle();
        final String snippet = marker.getSnippet();

        // A marker without both a title and a snippet gets null, which makes the map fall back to
        // its default contents.
        if (CoreUtils.isEmpty(title) || CoreUtils.isEmpty(snippet)) {
          return null;
        }

        if (infoWindow == null) {
          synchronized (this) {
            // Inflated with no parent because the map renders the view itself. This is why the
            // InflateParams lint warning is suppressed.
            infoWindow   = activity.getLayoutInflater().inflate(R.layout.map_info_window, null);
            titleView   = (TextView) infoWindow.findViewById(R.id.map_info_window_title);
            snippetView = (TextView) infoWindow.findViewById(R.id.map_info_window_snippet);
          }
        }

        titleView.setText(title);
        if (CoreUtils.isEmpty(snippet)) {
          snippetView.setVisibility(View.GONE);
        }
        else {
          snippetView.setVisibility(View.VISIBLE);
          snippetView.setText(snippet);
        }

        return infoWindow;
      }
    };
  }

  protected void onMapReadyImpl (@SuppressWarnings("unused") @NonNull final GoogleMap map) {
    // Can be overridden by subclasses.
  }

  // Public Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public void dispose () {
    // Callbacks still waiting are dropped and will never run, even if the map becomes ready later.
    pendingCallbacks.clear();

    hideMarkerInfo();

    ViewUtils.removeFragment(activity, mapFragment);
  }

  /**
   * Before the map is ready, the callback is queued and runs from onMapReady. Afterwards, it runs
   * through runOnUiThread, which runs at once when already on the UI thread and otherwise posts to
   * it.
   */
  public void whenMapReady (@NonNull final MapReadyCallback callback) {
    if (googleMap == null) {
      pendingCallbacks.add(callback);
    }
    else {
      activity.runOnUiThread(new Runnable() {

        @Override
        public void run() {
          callback.onMapReady(mapView, googleMap);
        }
      });
    }
  }
}
