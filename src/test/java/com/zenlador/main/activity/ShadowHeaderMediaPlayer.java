// Android's MediaPlayer on this host (set for every run in robolectric.properties): Robolectric's
// player, which decodes nothing and must be told each source's length, learns it as a player does,
// from the header of the media it is given.
package com.zenlador.main.activity;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * setDataSource(path) reads the first bytes of the address or file and takes the length from an
 * MP3's ID3v2 TLEN frame (the audio the app plays); a source that cannot be read, or whose header
 * gives no length, fails with an IOException.
 */
@Implements(MediaPlayer.class)
public class ShadowHeaderMediaPlayer extends ShadowMediaPlayer {

    /**
     * Replaces setDataSource(String) so Robolectric's player has the source's length registered
     * before playback starts.
     */
    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        // Only the first 4096 bytes are read, so a TLEN frame lying beyond them is not found.
        byte[] head = new byte[4096];
        int n;
        // Paths starting with http are opened as URLs, anything else as a local file.
        try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
            n = in.readNBytes(head, 0, head.length);
        }
        ByteBuffer b = ByteBuffer.wrap(head, 0, n);
        // Requires the ID3 marker and at least the full 10-byte tag header.
        if (n >= 10 && new String(head, 0, 3, StandardCharsets.ISO_8859_1).equals("ID3")) {
            // ID3v2.3 tag: a 10-byte header, then frames of id, size, flags and (TLEN) an encoding
            // byte and the length in milliseconds as text.
            for (int p = 10; p + 10 <= n && b.getInt(p + 4) > 0; p += 10 + b.getInt(p + 4)) {
                // The loop walks frames from offset 10, stepping by 10 plus the frame's big-endian
                // size. It stops at a zero size, which is padding, or when a full frame header no
                // longer fits.
                if (new String(head, p, 4, StandardCharsets.ISO_8859_1).equals("TLEN")) {
                    // The digits start past the 10-byte frame header and the encoding byte and run
                    // for size minus one bytes. For example, size 7 holds six digits such as
                    // 660000 ms.
                    int ms = Integer.parseInt(new String(head, p + 11, b.getInt(p + 4) - 1, StandardCharsets.ISO_8859_1));
                    // The length is registered before super.setDataSource, which looks up the
                    // media info for this source.
                    addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
                    super.setDataSource(path);
                    return;
                }
            }
        }
        // Reached for non-ID3 data, a tag without TLEN, or a TLEN frame cut off by the 4096-byte
        // read.
        throw new IOException("no length in the header of " + path);
    }
}
