/*
 * Subclass of SendPositionService whose static intent(context) returns a builder for an intent
 * aimed at this subclass.
 */
package com.zalbelix.biz.airkeeper.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SendPositionService_
  extends SendPositionService
{


  public static SendPositionService_.IntentBuilder_ intent(Context context) {
    return new SendPositionService_.IntentBuilder_(context);
  }

  public static class IntentBuilder_
      extends ServiceIntentBuilder<SendPositionService_.IntentBuilder_>
  {

    public IntentBuilder_(Context context) {
      super(context, SendPositionService_.class);
    }

  }

}
