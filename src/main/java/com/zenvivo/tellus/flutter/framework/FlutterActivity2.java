/*
 * Hosts Flutter inside the app's base activity by forwarding lifecycle and system callbacks to one
 * FlutterActivityDelegate. The constructor exposes that delegate under three interface types, so
 * all plugin, view and event calls reach the same instance. On the way up, the superclass runs
 * first and then the delegate. On the way down, the delegate runs first. Back presses and activity
 * results reach the superclass only when the delegate does not consume them.
 */
package com.zenvivo.tellus.flutter.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvivo.tellus.framework.BaseActivity;

import io.flutter.app.FlutterActivityDelegate;
import io.flutter.app.FlutterActivityEvents;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

public class FlutterActivity2 extends BaseActivity implements
                                                      FlutterView.Provider,
                                                      PluginRegistry,
                                                      FlutterActivityDelegate.ViewFactory {
   /**
    * Built with this activity as both host and ViewFactory, so createFlutterView and
    * createFlutterNativeView below are the factory hooks the delegate receives.
    */
   public final FlutterActivityDelegate delegate = new FlutterActivityDelegate(this, this);
   public final FlutterActivityEvents eventDelegate;
   public final FlutterView.Provider viewProvider;
   public final PluginRegistry pluginRegistry;

   /**
    * Each cast succeeds because FlutterActivityDelegate implements all three interfaces. The three
    * fields alias one object rather than holding separate helpers.
    */
   public FlutterActivity2() {
      this.eventDelegate = this.delegate;
      this.viewProvider = (FlutterView.Provider)this.eventDelegate;
      this.pluginRegistry = (PluginRegistry)this.viewProvider;
   }

   @Override
   public FlutterView getFlutterView() {
      return this.viewProvider.getFlutterView();
   }

   /**
    * Returns null, so this factory supplies no native view to the delegate.
    */
   @Override
   public FlutterNativeView createFlutterNativeView() {
      return null;
   }

   /**
    * Returns false, telling the delegate not to retain the native view.
    */
   @Override
   public boolean retainFlutterNativeView() {
      return false;
   }
   @NonNull
   public final boolean hasPlugin(@NonNull String it) {
      return this.pluginRegistry.hasPlugin(it);
   }

   @NonNull
   public final <T> T valuePublishedByPlugin(@NonNull String it) {
      return this.pluginRegistry.valuePublishedByPlugin(it);
   }

   @NonNull
   public final PluginRegistry.Registrar registrarFor(@NonNull String it) {
      return this.pluginRegistry.registrarFor(it);
   }

   /**
    * Returns null, so this factory supplies no custom FlutterView.
    */
   @Override
   public FlutterView createFlutterView(Context context) {
      return null;
   }

   public void onNewIntent(@NonNull Intent intent) {
      super.onNewIntent(intent);
      this.eventDelegate.onNewIntent(intent);
   }

   /**
    * The delegate tears down before the superclass, the reverse of onCreate, where the superclass
    * runs first.
    */
   public void onDestroy() {
      this.eventDelegate.onDestroy();
      super.onDestroy();
   }

   /**
    * The delegate may consume the back press; the default handling runs only when it returns
    * false.
    */
   public void onBackPressed() {
      if (!this.eventDelegate.onBackPressed()) {
         super.onBackPressed();
      }

   }

   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      this.eventDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (!this.eventDelegate.onActivityResult(requestCode, resultCode, data)) {
         super.onActivityResult(requestCode, resultCode, data);
      }

   }

   /**
    * super.onCreate runs first, so the base activity's status bar, hub registration and
    * orientation are set before the delegate starts.
    */
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.eventDelegate.onCreate(savedInstanceState);
   }

   public void onStart() {
      super.onStart();
      this.eventDelegate.onStart();
   }
   public void onPause() {
      super.onPause();
      this.eventDelegate.onPause();
   }

   public void onStop() {
      this.eventDelegate.onStop();
      super.onStop();
   }

   public void onPostResume() {
      super.onPostResume();
      this.eventDelegate.onPostResume();
   }

   public void onResume() {
      super.onResume();
      this.eventDelegate.onResume();
   }

   public void onUserLeaveHint() {
      this.eventDelegate.onUserLeaveHint();
   }

   public void onTrimMemory(int level) {
      this.eventDelegate.onTrimMemory(level);
   }

   public void onLowMemory() {
      this.eventDelegate.onLowMemory();
   }

   public void onConfigurationChanged(@NonNull Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.eventDelegate.onConfigurationChanged(newConfig);
   }
}
