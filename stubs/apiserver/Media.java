/*
 * Stand-in of the app's API server, for running and testing the app on this machine.
 * Media: placeholder files made in code (solid-colour PNG, WAV tones, an empty APK archive), the
 * plain-colour clip placeholder.mp4 (made by tools/placeholder-media.sh) and the plain H5 pages the
 * app opens. Nothing is fetched or stored on disk.
 */
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    /** A size x size PNG in one colour picked from the name, so different names look different. */
    static byte[] png(String name, int size) {
        int h = name.hashCode();
        int r = 96 + ((h >> 16) & 0x7f), g = 96 + ((h >> 8) & 0x7f), b = 96 + (h & 0x7f);
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();

        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A tone of that pitch (0 = silence): 8 kHz, 8-bit, mono PCM. */
    static byte[] tone(double hz, int millis) {
        int samples = 8 * millis;
        ByteBuffer bb = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples);
        bb.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        bb.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        bb.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) bb.put((byte) (0x80 + Math.round(60 * Math.sin(2 * Math.PI * hz * i / 8000))));
        return bb.array();
    }

    /** Placeholder video: a second and a half of one plain colour (placeholder.mp4, H.264). */
    static byte[] mp4() {
        try (InputStream in = Media.class.getResourceAsStream("placeholder.mp4")) {
            if (in == null) throw new IllegalStateException("placeholder.mp4 is not on the class path");
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Placeholder download: an empty zip archive (end-of-central-directory record only). */
    static byte[] emptyZip() {
        byte[] b = new byte[22];
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 5;
        b[3] = 6;
        return b;
    }

    /** The H5 page for a path (and its code param), or null when there is none. */
    static String page(String path, String code) {
        String title, text;
        if (path.equals("/") || path.isEmpty()) {
            title = "联系我们";
            text = "本页面由本机测试服务器提供。如有问题，请联系开发团队。";
        } else if (path.equals("/h5/androidAuthority.html")) {
            title = "第三方权限说明";
            text = "为实现拍照上传头像、伴读识别等功能，应用会在使用时申请相机、存储和设备信息权限。"
                    + "您可以在系统设置中随时关闭这些权限。";
        } else if (path.equals("/h5/agreement.html") && "android_app_privacy_agreement".equals(code)) {
            title = "隐私政策";
            text = "我们仅收集为您提供服务所必需的信息，包括手机号、宝宝昵称、生日和阅读记录，不会向第三方出售您的个人信息。";
        } else if (path.equals("/h5/agreement.html") && "android_app_user_agreement".equals(code)) {
            title = "用户协议";
            text = "欢迎使用本应用。注册即表示您同意遵守本协议，并对账号下的行为负责。";
        } else {
            return null;
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n<p>" + text + "</p></body></html>\n";
    }
}
