/*
 * Part of the application server stand-in (see AppServer): video play pages and QR sign-in.
 *  - /video_player.html: the web player page VideoPlayActivity opens; it plays the address given
 *    after "#url=" in its own address (the hash never reaches the server).
 *  - /videoplay/openVideo (appFlag, versionType, fileId, sourcePath): the video's bytes from the
 *    store, with byte ranges as a player asks for them.
 *  - /barLogin/saveBarCode (uuId, cipherText): the signed-in phone confirms the web login that
 *    showed QR code uuId; the web side gets a session of that user.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MediaRoutes {
    private MediaRoutes() {
    }

    private static final String PLAYER_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>视频播放</title>\n"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n"
            + "<style>html,body{margin:0;height:100%;background:#000}video{width:100%;height:100%}</style>\n"
            + "</head><body>\n"
            + "<video id=\"player\" controls autoplay playsinline></video>\n"
            + "<script>\n"
            + "var hash = location.hash, at = hash.indexOf('url=');\n"
            + "if (at >= 0) { document.getElementById('player').src = hash.substring(at + 4); }\n"
            + "else { document.body.innerHTML = '<p style=\"color:#fff\">没有视频地址</p>'; }\n"
            + "</script>\n"
            + "</body></html>\n";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    static void register(AppServer server) {
        // uuId of a web login's QR code -> the session the web side gets
        Map<String, String> barLogins = new LinkedHashMap<>();

        server.openRoute("/video_player.html", r -> new AppServer.Raw(200, "text/html;charset=utf-8",
                PLAYER_PAGE.getBytes(StandardCharsets.UTF_8)));

        server.route("/videoplay/openVideo", r -> {
            FileStore.Node node = server.files.get(r.get("fileId"));
            if (node == null || node.folder || node.recycled) {
                return AppServer.fail("文件不存在");
            }
            if ((node.space.startsWith("disk:") || node.space.startsWith("safe:"))
                    && !node.space.endsWith(":" + r.user.id)) {
                return AppServer.fail("没有权限");
            }
            return stream(node, r.headers.get("Range"));
        });

        server.route("/barLogin/saveBarCode", r -> {
            String uuId = r.get("uuId");
            if (uuId.length() != 32) {
                return AppServer.fail("二维码无效");
            }
            if (r.get("cipherText").isEmpty()) {
                return AppServer.fail("密码不能为空");
            }
            if (barLogins.containsKey(uuId)) {
                return AppServer.fail("二维码已失效");
            }
            barLogins.put(uuId, server.store.openSession(r.user));
            return AppServer.ok(null);
        });
    }

    /** The whole file, or the one byte range asked for (206). */
    private static AppServer.Raw stream(FileStore.Node node, List<String> rangeHeader) {
        byte[] bytes = node.bytes;
        String type = contentType(node.ext());
        if (rangeHeader != null && !rangeHeader.isEmpty()) {
            Matcher m = RANGE.matcher(rangeHeader.get(0).trim());
            // Only one range is served: a header that lists several, such as bytes=0-9,20-29, does
            // not match this pattern, so the whole file goes back with status 200. HTTP allows a
            // server to answer that way, but unlike servers that support multiple ranges, this
            // stub never sends a multipart/byteranges reply.
            if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                long length = bytes.length;
                long start;
                long end;
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(m.group(2)));
                    end = length - 1;
                } else {
                    start = Long.parseLong(m.group(1));
                    end = m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
                }
                if (start >= length || start > end) {
                    return new AppServer.Raw(416, type, new byte[0]).header("Content-Range", "bytes */" + length);
                }
                return new AppServer.Raw(206, type, Arrays.copyOfRange(bytes, (int) start, (int) end + 1))
                        .header("Accept-Ranges", "bytes")
                        .header("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
        }
        return new AppServer.Raw(200, type, bytes).header("Accept-Ranges", "bytes");
    }

    private static String contentType(String ext) {
        switch (ext) {
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "webm":
                return "video/webm";
            case "ogv":
                return "video/ogg";
            case "3gp":
                return "video/3gpp";
            case "mov":
                return "video/quicktime";
            case "mkv":
                return "video/x-matroska";
            case "avi":
                return "video/x-msvideo";
            case "flv":
                return "video/x-flv";
            case "wmv":
                return "video/x-ms-wmv";
            default:
                return "application/octet-stream";
        }
    }
}
