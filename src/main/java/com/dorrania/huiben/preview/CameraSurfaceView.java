/*
 * The constructor opens the camera at once, before a surface exists; the surface callbacks then
 * attach the display and start or stop the preview. All camera state lives in CameraUtils.
 */
package com.dorrania.huiben.preview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrania.huiben.utils.CameraUtils;

/** Shows the preview of the camera it opens through CameraUtils. */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraSurfaceView(Context context, int cameraId, int previewWidth, int previewHeight) {
        super(context);
        // The returned camera is ignored; if opening failed, the later CameraUtils calls do
        // nothing.
        CameraUtils.openCamera(cameraId, previewWidth, previewHeight);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // the display must be set while the preview is stopped
        CameraUtils.stopPreview();
        CameraUtils.setPreviewDisplay(holder);
        // The stop before this resets the previewing flag, so the start is not skipped when the
        // surface is created again.
        CameraUtils.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays held until CameraUtils.releaseCamera or another
        // openCamera.
        CameraUtils.stopPreview();
    }
}
