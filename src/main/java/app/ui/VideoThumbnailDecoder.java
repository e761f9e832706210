/*
 * Glide ResourceDecoder that produces a thumbnail bitmap for one fixed video file path. decode
 * takes the file descriptor from Glide's ImageVideoWrapper and hands it to a
 * FileDescriptorBitmapDecoder that wraps ThumbnailLoader. ThumbnailLoader first asks MediaStore
 * for its stored thumbnail by the file's media id. It then falls back to Glide's own video frame
 * decoding, and finally to a bundled default image.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import java.io.IOException;

import photo.video.downloaderforinstagram.R;

public class VideoThumbnailDecoder implements ResourceDecoder {

    public FileDescriptorBitmapDecoder resourceDecoder;

    public VideoThumbnailDecoder(
            String videoFilePath,
            Context context,
            long bitmapPool
    ) {
        // With a null context no decoder is built, so decode() always returns null.
        if (context != null) {
            // Bitmaps come from Glide's shared pool and are requested as RGB_565, which uses 2
            // bytes per pixel instead of 4.
            this.resourceDecoder = new FileDescriptorBitmapDecoder(
                    new ThumbnailLoader(videoFilePath, bitmapPool, context, null),
                    Glide.get(context).getBitmapPool(),
                    DecodeFormat.PREFER_RGB_565);
        }
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        // source must be an ImageVideoWrapper or the cast throws ClassCastException. A wrapper
        // without a file descriptor yields null.
        ParcelFileDescriptor descriptor = ((ImageVideoWrapper) source).getFileDescriptor();
        if (descriptor != null && resourceDecoder != null) {
            return resourceDecoder.decode(descriptor, width, height);
        } else {
            return null;
        }
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so it must stay stable and distinct from other
        // decoders' ids.
        return "CustomVideoBitmapDecoder";
    }

    public static class ThumbnailLoader extends VideoBitmapDecoder {

        public String videoFilePath;
        public Context context;

        public ThumbnailLoader(String videoFilePath, long bitmapPool, Context context, VideoThumbnailOptions attrs) {
            this.videoFilePath = videoFilePath;
            // Keeps the application context so the loader does not hold on to an activity; context
            // must be non-null here.
            this.context = context.getApplicationContext();
        }

        @Override
        public Bitmap decode(ParcelFileDescriptor resource, BitmapPool pool, int resourceWidth,
                                           int resourceHeight, DecodeFormat format) throws IOException {

            Context context = this.context;
            String filePath = this.videoFilePath;

            Long targetId = null;
            Cursor cursor = null;
            // The row whose path is exactly the file's; only the first row is used.
            try {
                // look up the media id of the file
                cursor = context.getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID},
                                MediaStore.Video.Media.DATA + " = ?", new String[]{filePath}, null);
                // No matching row, a null cursor or a query error leaves targetId null, which
                // skips the MediaStore step below.
                if (cursor != null && cursor.moveToFirst())
                    targetId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(cursor);
            }

            // retrieve bitmap thumbnail
            Bitmap resultImg = null;
            try {
                if (targetId != null) {
                    // The larger requested side picks the kind: 80x60 gives 80, under 96, so
                    // MICRO_KIND; 200x100 gives 200, so the larger MINI_KIND.
                    if (Math.max(resourceWidth, resourceHeight) < 96)
                        resultImg = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), targetId,
                                MediaStore.Video.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
                    else
                        resultImg = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), targetId,
                                MediaStore.Video.Thumbnails.MINI_KIND, new BitmapFactory.Options());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is caught as well, so a thumbnail too large to allocate falls
                // through to the fallback instead of crashing the load.
                e.printStackTrace();
            }

            // A missing, recycled or zero-sized bitmap triggers Glide's frame decoding from the
            // descriptor.
            if (resultImg == null || resultImg.isRecycled() || resultImg.getWidth() == 0 || resultImg.getHeight() == 0) {
                Exception exception = null;
                try {
                    resultImg = super.decode(resource, pool, resourceWidth, resourceHeight, format);
                } catch (Exception e) {
                    exception = e;
                }

                // A fallback failure is rethrown only when nothing was decoded. Non-IO exceptions
                // are wrapped so decode keeps its IOException signature.
                if (resultImg == null && exception != null) {
                    if (exception instanceof IOException)
                        throw (IOException) exception;

                    throw new IOException(exception);
                }
            }

            // use default image if thumbnail was null or cannot extract
            if (resultImg == null || resultImg.isRecycled()) {
                // Requires MainThreadHolder.appContext to be set, since the resources are read
                // through it rather than the loader's own context.
                resultImg = BitmapFactory.decodeResource(MainThreadHolder.appContext.getResources(), R.mipmap.video_default_thumb);
            }

            return resultImg;
        }
    }

}
