package com.zalrivo.xuenongwang.util.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Contains all public methods from {@link RequestBuilder<TranscodeType>}, all options from
 * {@link com.bumptech.glide.request.RequestOptions} and all generated options from
 * {@link com.bumptech.glide.annotation.GlideOption} in annotated methods in
 * {@link com.bumptech.glide.annotation.GlideExtension} annotated classes.
 *
 * <p>Generated from the API of {@link RequestBuilder<TranscodeType>}.
 *
 * <p>This class is generated and should not be modified
 * @see RequestBuilder<TranscodeType>
 */
@SuppressWarnings({
    "unused",
    "deprecation"
})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  // The constructor is package-private, so only classes in this package can create a GlideRequest.
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager ,transcodeClass, context);
  }

  /**
   * @see RequestBuilder#transform(Transformation)
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    // RequestBuilder returns this same builder, so the cast only restores the GlideRequest type,
    // which keeps generated options chainable.
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
    // The cast works as in transform: apply returns this same builder, so chained calls keep the
    // GlideRequest type.
    return (GlideRequest<TranscodeType>) super.apply(options);
  }
}
