package cn.jzvd;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Connections are accepted on singleThreadExecutor, handled on pool, and slice downloads run on
 * service; cachePath, the locks and isRunning are shared by all of them.
 */
public class VideoCacheServer {
    /**
     * Slice boundaries fall on multiples of this value and each slice file is named start_end with
     * absolute byte offsets, e.g. the second slice of a long video is 5242880_10485759.
     */
    private static final int cacheSlice = 5 * 1024 * 1024;//cache pieces are saved in 5MB
    /**
     * Also the buffer size used when copying a response to the player and when merging overlapping
     * slice files.
     */
    private static final int readSize = 512 * 1024;//512KB is read from the InputStream every time, and then written to File.

    private static final int MAX_SIZE = 1024 * 1024 * 1024;//maximum cache 1GB

    /**
     * 0.75 of 1073741824 is 805306368 bytes; eviction compares against this figure, not against
     * MAX_SIZE.
     */
    private static final float MAX_SIZE_75 = MAX_SIZE * 0.75f;//Threshold used for deleting cached files once the cache exceeds MAX_SIZE.

    /**
     * Loopback port used by the listening socket, by proxy URLs and by rewritten Referer headers;
     * if binding it fails, the accept loop in init ends.
     */
    private static final int curPort = 17986;

    /**
     * Used to encode response heads, rewritten playlist lines and the bytes of percent-encoded URL
     * characters.
     */
    private final Charset charset = StandardCharsets.UTF_8;

    /**
     * Characters that getLocalProxyUrl copies as they are; filled on its first call, while the set
     * is still empty.
     */
    private final BitSet dontNeedEncoding = new BitSet(256);

    /**
     * Group 1 and group 2 are the start and end of a Range value; either can match an empty
     * string, e.g. bytes=500- gives "500" and "".
     */
    private final Pattern rangeHeaderPattern = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /**
     * Captures the host:port value up to the next & in a URL built by getLocalProxyUrl.
     */
    private final Pattern realHostParamPattern = Pattern.compile("RealHostParam=([^&]*)");

    /**
     * Equals 32; subtracting it turns the lowercase hex letters from Character.forDigit into
     * uppercase ones.
     */
    private static final int CASE_DIFF = ('a' - 'A');
    private String cachePath; // Video cache location
    /**
     * Runs the accept loop; a loop task submitted while another runs waits until that one ends.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Handles up to 20 client connections at once; further accepted sockets queue for a free
     * thread.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(20);
    /**
     * Runs the slice downloads started by getHttpResponse, at most two at a time.
     */
    private final ExecutorService service = Executors.newFixedThreadPool(2);

    /**
     * The read lock covers looking up cached headers and slice files; the write lock covers
     * writing headers, eviction and merging.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock(); // read/write lock
    private final Lock rLock = rwLock.readLock();
    private final Lock wLock = rwLock.writeLock();

    /**
     * Keeps the accept loop going; cleared by stopRunning.
     */
    private volatile boolean isRunning = false;

    private volatile ServerSocket server; // the listening socket, closed by stopRunning

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile VideoCacheServer instance;

    private VideoCacheServer() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock keeps two threads from each creating one.
     */
    public static VideoCacheServer getInstance() {
        if (instance == null) {
            synchronized (VideoCacheServer.class) {
                if (instance == null)
                    instance = new VideoCacheServer();
            }
        }
        return instance;
    }

    /**
     * Closes a stream, socket or file handle and swallows any exception, so cleanup in finally
     * blocks cannot replace the outcome; null is ignored.
     */
    private static void closes(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Sets the cache directory and starts the accept loop. Only a call made while running with an
     * empty path is ignored; any other call replaces cachePath and queues another loop task, which
     * on the single-thread executor starts only after the current loop has ended.
     */
    public void init(String cachePathIn) {
        if (isRunning && TextUtils.isEmpty(cachePathIn)) return;
        cachePath = cachePathIn;
        isRunning = true;
        singleThreadExecutor.submit(() -> {
            // The listening socket is created once and reused for every connection
            while (isRunning) {
                try {
                    // Created inside the loop rather than before it, so a loop started after
                    // stopRunning binds a fresh socket; bound to the loopback address with a
                    // backlog of 50, so only local clients reach it.
                    if (server == null) {
                        server = new ServerSocket(curPort, 50, InetAddress.getLoopbackAddress());
                    }
                    // Blocks until a client connects; closing server from stopRunning makes this
                    // throw and ends the loop.
                    Socket socket = server.accept();
                    socket.setKeepAlive(true);
                    // Each connection is handled on pool so the accept loop goes straight back to
                    // accept.
                    pool.submit(() -> {
                        try {
                            BufferedInputStream bis = new BufferedInputStream(socket.getInputStream());
                            HttpRequest request = new HttpRequest();//Parse the HTTP request message and assign a value
                            StringBuilder builder = new StringBuilder();
                            // The first line read is the request line; every later line up to the
                            // blank line is a header.
                            boolean isStatusLine = true;//Indicates whether the status line is in
                            try {
                                int k;
                                // Reads one byte at a time, casting each to char, and stops at the
                                // blank line, leaving any request body unread on the socket.
                                while ((k = bis.read()) != -1) {
                                    builder.append((char) k);
                                    if (builder.charAt(builder.length() - 1) == '\n') {//Parse each line
                                        // A line of at most two characters, CRLF or a bare LF, is
                                        // the blank line that ends the head.
                                        if (builder.length() <= 2) {//Judging on blank lines
                                            builder.delete(0, builder.length());
                                            break;
                                        }
                                        String line = builder.toString();
                                        line = line.replaceAll("\\r\\n", "");//delete carriage return and line feed
                                        if (isStatusLine) {//Determine the status line
                                            String[] statusLine = line.split(" ");
                                            // A request line that is not exactly three
                                            // space-separated parts leaves method, url and
                                            // protocol null.
                                            if (statusLine.length == 3) {
                                                request.method = trimLR(statusLine[0]);
                                                request.url = trimLR(statusLine[1]);
                                                request.protocol = trimLR(statusLine[2]);
                                            }
                                            isStatusLine = false;
                                        } else {
                                            String key = trimLR(line.split(":")[0]);
                                            String value = trimLR(line.substring(line.indexOf(key) + key.length() + 1));
                                            // headers is a case-sensitive HashMap, so later
                                            // lookups such as Range or Host match only the exact
                                            // spelling the client sent.
                                            request.headers.put(key, value);
                                        }
                                        builder.delete(0, builder.length());
                                    }
                                }
                            } catch (Exception ignored) {
                                // ignored
                            }

                            // The method to obtain HttpResponse
                            HttpResponse response;

                            // HttpResponse is built by a chain of interceptors
                            response = new InterceptorChain(new Interceptor[]{
                                    (request1, next) -> {
                                        // Playlist rewriting: the rest of the chain runs first,
                                        // then a playlist body is rewritten so that segment URIs
                                        // the player resolves against the proxy URL still carry
                                        // RealHostParam.
                                        HttpResponse response2 = next.proceed(request1);
                                        try {
                                            String contentType = response2.headers.get("Content-Type");
                                            // Treated as a playlist when the path ends in m3u8 or
                                            // the lowercased Content-Type is a substring of the
                                            // bracketed list, e.g. application/x-mpegurl.
                                            if (request1.getUrlWithNoParam().toLowerCase().endsWith("m3u8") || contentType != null && "[vnd.apple.mpegurl,application/x-mpegurl]".contains(contentType.toLowerCase())) {
                                                // This is the m3u8 file request
                                                String realHostPort = request1.headers.get("RealHostPort");
                                                // The next interceptor replaces Host with the real
                                                // host and sets RealHostPort on this same request
                                                // object when it forwards the request; 80 is used
                                                // when it did not.
                                                if (realHostPort == null) {
                                                    realHostPort = "80";
                                                }
                                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                                // Reads the whole upstream body into memory line by
                                                // line and writes each line back with a CRLF ending.
                                                BufferedReader reader = new BufferedReader(new InputStreamReader(response2.content));
                                                String line;
                                                byte[] reNewLineBytes = "\r\n".getBytes(charset);
                                                boolean isExtInf = false;
                                                while ((line = reader.readLine()) != null) {
                                                    bos.write(line.getBytes(charset));
                                                    // The line after an #EXTINF tag is a segment URI; it
                                                    // gets RealHostParam appended with & or ?, e.g.
                                                    // seg1.ts becomes
                                                    // seg1.ts?RealHostParam=cdn.video.test:443.
                                                    if (isExtInf) {
                                                        char lastKey = line.contains("?") ? '&' : '?';
                                                        bos.write(String.format("%s%s=%s:%s", lastKey, "RealHostParam", request1.headers.get("Host"), realHostPort).getBytes(charset));
                                                        isExtInf = false;
                                                    }
                                                    if (line.contains("#EXTINF")) {
                                                        isExtInf = true;
                                                    }
                                                    bos.write(reNewLineBytes);
                                                }
                                                bos.flush();
                                                // The rewritten body is longer than the upstream
                                                // one, so both length headers are replaced to match
                                                // the new byte count.
                                                response2.content = new ByteArrayInputStream(bos.toByteArray());
                                                int length = bos.size();
                                                response2.headers.put("Content-Length", String.valueOf(length));
                                                // For a 1000-byte rewritten playlist this gives
                                                // Content-Length 1000 and Content-Range 0-999/1000.
                                                response2.headers.put("Content-Range", String.format(Locale.getDefault(), "%d-%d/%d", 0, length - 1, length));
                                                closes(reader);
                                            }
                                            return response2;
                                        } catch (Exception e) {
                                            // Any failure is rethrown as a plain Exception, which
                                            // InterceptorChain.proceed turns into a redirect or a
                                            // 404.
                                            throw new Exception(e.getMessage());
                                        }
                                    },
                                    (request1, next) -> {
                                        // Real-host restore: only URLs carrying RealHostParam are
                                        // proxied; any other request gets the 404 response.
                                        Matcher matcher = realHostParamPattern.matcher(request1.url);
                                        if (matcher.find() && matcher.groupCount() >= 1) {
                                            // Redirect this asked URL to real host
                                            String group = matcher.group(1);
                                            String port;
                                            // For cdn.video.test:443 the host is cdn.video.test
                                            // and the port 443; without a colon the port defaults
                                            // to 80.
                                            if (group != null && group.contains(":")) {
                                                String[] split = group.split(":");
                                                group = split[0];
                                                port = split[1];
                                            } else {
                                                port = "80";
                                            }

                                            // The Host the player sent is the proxy address; it is
                                            // kept as ProxyHost before Host is overwritten with
                                            // the real host.
                                            String proxyHost = trimLR(request1.headers.get("Host"));
                                            if (proxyHost != null) {
                                                request1.headers.put("ProxyHost", proxyHost);
                                            }
                                            if (group != null) {
                                                request1.headers.put("Host", group);
                                            }
                                            // RealHostPort is read by getHttpResponseFromNet to
                                            // pick the port and decide on TLS, and by the redirect
                                            // fallback in InterceptorChain.
                                            request1.headers.put("RealHostPort", String.valueOf(port));

                                            // If-Range is dropped and Connection set to close, so
                                            // upstream answers a plain range request and ends the
                                            // connection after it.
                                            request1.headers.remove("If-Range");
                                            request1.headers.put("Connection", "close");
                                            // Only an existing Referer is rewritten, to the proxy
                                            // host plus curPort and the request path.
                                            if (request1.headers.get("Referer") != null) {
                                                String newReferer = String.format("http://%s:%s%s", proxyHost, curPort, request1.url);
                                                request1.headers.put("Referer", newReferer);
                                            }
                                            // The request url, RealHostParam included, is passed
                                            // on unchanged to the next interceptor.
                                            return next.proceed(request1);
                                        } else {
                                            return get404Response();
                                        }
                                    },
                                    (request1, next) -> {
                                        // Cache lookup: serves the requested range from slice
                                        // files when the first needed slice is cached, otherwise
                                        // downloads up to the first cached slice through
                                        // getHttpResponse.
                                        String range = request1.headers.get("Range");
                                        int start = 0;
                                        int last = -1;
                                        // Parsing failures are swallowed: for bytes=500- start
                                        // becomes 500, the empty end group makes parseInt throw
                                        // and last stays -1, meaning up to the end of the
                                        // resource.
                                        if (range != null) {
                                            try {
                                                Matcher matcher = rangeHeaderPattern.matcher(range);
                                                if (matcher.find()) {
                                                    if (matcher.groupCount() >= 1) {
                                                        String rangeStart = matcher.group(1);
                                                        if (rangeStart != null)
                                                            start = Integer.parseInt(rangeStart);
                                                    }
                                                    if (matcher.groupCount() >= 2) {
                                                        String rangeLast = matcher.group(2);
                                                        if (rangeLast != null)
                                                            last = Integer.parseInt(rangeLast);
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        // Host here is the real host set by the previous
                                        // interceptor, so the cache is keyed by real host plus the
                                        // path without its query.
                                        String host = request1.headers.get("Host");
                                        HttpResponse cacheHeaders = getCacheHeaders(host, request1.getUrlWithNoParam());
                                        // Cached headers supply the total resource length; when
                                        // none are saved or they give no usable length, a network
                                        // request is made just to read its headers.
                                        if (cacheHeaders == null || cacheHeaders.getTotalLength() == -1) {
                                            cacheHeaders = getHttpResponseFromNet(request1);
                                            // Only the head is needed, so the upstream socket is
                                            // closed without reading the body.
                                            closes(cacheHeaders.socket);
                                            if (cacheHeaders.statusCode < 300 && cacheHeaders.statusCode >= 200) {
                                                cacheHeaders(host, request1.getUrlWithNoParam(), cacheHeaders);
                                            } else {
                                                // A non-2xx answer removes any saved header entry
                                                // under the write lock and throws, which the chain
                                                // turns into a redirect to the real host.
                                                wLock.lock();
                                                File file = getParentFile("headers", host == null ? "" : host, request1.getUrlWithNoParam());
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                wLock.unlock();
                                                throw new Exception("Refresh Url Header Failed " + cacheHeaders.getHeadText());
                                            }
                                        }
                                        // Read again from disk so the rest of this method uses the
                                        // copy just saved.
                                        cacheHeaders = getCacheHeaders(host, request1.getUrlWithNoParam());
                                        int totalLength = 0;
                                        if (cacheHeaders != null)
                                            totalLength = cacheHeaders.getTotalLength();
                                        // An open-ended range ends at the last byte, e.g. a
                                        // totalLength of 1000 gives last 999.
                                        if (last == -1) {
                                            last = totalLength - 1;
                                        }
                                        SegmentInfo requestRangeSegmentInfo = new SegmentInfo(host, request1.getUrlWithNoParam(), start, last);
                                        List<CacheResult> result = null;
                                        rLock.lock();
                                        try {
                                            File parentFile = getParentFile("content", requestRangeSegmentInfo.host, requestRangeSegmentInfo.url);
                                            // Slice files are named start_end; zero-length files
                                            // are left out so an interrupted download does not
                                            // count as cached.
                                            String[] list = parentFile.list((dir, name) -> name.split("_").length >= 2 && new File(dir, name).length() > 0);
                                            if (list != null && list.length > 0) {
                                                // There is a cache, check whether the cache is in segments.
                                                List<SegmentInfo> infos = new ArrayList<>();
                                                // Computing several segments is required
                                                for (int begin = requestRangeSegmentInfo.startByte / cacheSlice * cacheSlice; begin < requestRangeSegmentInfo.endByte; begin += cacheSlice) {
                                                    // Splits the range into slice-aligned keys: for
                                                    // start 6000000 and last 12000000 this gives
                                                    // 5242880-10485759 and 10485760-12000000.
                                                    infos.add(new SegmentInfo(requestRangeSegmentInfo.host, requestRangeSegmentInfo.url, begin, Math.min(begin + cacheSlice - 1, requestRangeSegmentInfo.endByte)));
                                                }
                                                int size = infos.size();
                                                if (size > 0) {
                                                    // Check each segment if there is a cache, if there is a query request available range
                                                    result = new ArrayList<>(size);
                                                    for (int i = 0; i < size; i++) {
                                                        SegmentInfo segmentInfo = infos.get(i);
                                                        int relativeOffset = segmentInfo.startByte / cacheSlice * cacheSlice;
                                                        CacheResult cacheResult = new CacheResult();
                                                        cacheResult.key = segmentInfo;
                                                        // startByte and endByte become offsets inside the
                                                        // slice: in the example above the first result
                                                        // covers 757120-5242879 and the second 0-1514240.
                                                        cacheResult.startByte = i == 0 ? requestRangeSegmentInfo.startByte - relativeOffset : 0;
                                                        cacheResult.endByte = Math.min(relativeOffset + cacheSlice - 1, requestRangeSegmentInfo.endByte) - relativeOffset;
                                                        result.add(cacheResult);
                                                    }
                                                    // Keys each file by its name range, so a slice
                                                    // matches a file only when the file name equals the
                                                    // slice key exactly, host and url included.
                                                    Map<SegmentInfo, File> cacheMap = new HashMap<>(list.length);
                                                    File file;
                                                    for (String name : list) {
                                                        CacheResult cacheResult = getFileRangeByName(name);
                                                        file = new File(parentFile, name);
                                                        cacheMap.put(new SegmentInfo(requestRangeSegmentInfo.host, requestRangeSegmentInfo.url, cacheResult.startByte, cacheResult.endByte), file);
                                                    }
                                                    // Touches each matched file so eviction, which
                                                    // deletes the oldest modification times first, keeps
                                                    // recently served slices.
                                                    for (CacheResult cacheResult : result) {
                                                        file = cacheMap.get(cacheResult.key);
                                                        RandomAccessFile cachedRaf = null;
                                                        try {
                                                            cachedRaf = new RandomAccessFile(file, "rwd");
                                                            if (file != null && file.exists()) {
                                                                // If setLastModified fails, the last byte is
                                                                // rewritten in place to update the modification time
                                                                // instead; in that case an empty file is deleted and
                                                                // the loop stops.
                                                                if (!file.setLastModified(System.currentTimeMillis())) {
                                                                    long cachedLength = file.length();
                                                                    if (cachedLength != 0) {
                                                                        cachedRaf.seek(cachedLength - 1);
                                                                        byte cachedLast = cachedRaf.readByte();
                                                                        cachedRaf.seek(cachedLength - 1);
                                                                        cachedRaf.write(cachedLast);
                                                                    } else {
                                                                        file.delete();
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        } catch (Exception ignored) {
                                                        } finally {
                                                            closes(cachedRaf);
                                                        }
                                                        // cachedFile stays null for a slice with no matching
                                                        // file, which the code below treats as uncached.
                                                        cacheResult.cachedFile = file;
                                                    }
                                                }
                                            }
                                        } finally {
                                            rLock.unlock();
                                        }
                                        // No slice files at all for this URL, so the whole
                                        // requested range goes to the network.
                                        if (result == null || result.isEmpty()) {
                                            return getHttpResponse(next, request1, requestRangeSegmentInfo, totalLength);
                                        }
                                        CacheResult firstResult = result.get(0);
                                        // First slice cached: serve from disk the run of
                                        // consecutive cached slices that starts with it.
                                        if (firstResult.cachedFile != null && firstResult.cachedFile.exists() && firstResult.cachedFile.length() > 0) {
                                            last = start;
                                            List<File> files = new ArrayList<>();
                                            for (CacheResult curResult : result) {
                                                if (curResult.cachedFile != null && curResult.cachedFile.exists() && curResult.cachedFile.length() > 0) {
                                                    // Sums slice lengths up to the first gap; with both
                                                    // slices of the example cached, last = 6000000 +
                                                    // 4485760 + 1514241 - 1 = 12000000.
                                                    last += (curResult.endByte - curResult.startByte + 1);
                                                    files.add(curResult.cachedFile);
                                                } else {
                                                    break;
                                                }
                                            }
                                            // At this point last-1 is the last byte position that can be obtained in the cache
                                            last = last - 1;
                                            HttpResponse responseFromMemory = getCacheHeaders(requestRangeSegmentInfo.host, requestRangeSegmentInfo.url);
                                            if (responseFromMemory == null) {
                                                responseFromMemory = new HttpResponse();
                                            }
                                            // 200 only when the served bytes are the whole
                                            // resource, otherwise 206 with the served range.
                                            if (start == 0 && last == totalLength - 1) {
                                                responseFromMemory.statusCode = 200;
                                                responseFromMemory.statusString = "OK";
                                            } else {
                                                responseFromMemory.statusCode = 206;
                                                responseFromMemory.statusString = "Partial Content";
                                            }
                                            responseFromMemory.headers.put("Connection", "close");
                                            responseFromMemory.headers.put("Content-Length", String.valueOf(last - start + 1));
                                            responseFromMemory.headers.put("Accept-Ranges", "bytes");
                                            responseFromMemory.headers.put("Content-Range", String.format(Locale.getDefault(), "bytes %d-%d/%d", start, last, totalLength));
                                            // Hands out the collected files in order; the first
                                            // one is read from the offset of the requested start
                                            // inside its slice.
                                            responseFromMemory.content = new FilesDataStream(() -> {
                                                if (files.isEmpty()) {
                                                    return null;
                                                } else {
                                                    return files.remove(0);
                                                }
                                            }, result.get(0).startByte, last - start + 1);
                                            return responseFromMemory;
                                        }
                                        // First slice not cached: count the bytes of the leading
                                        // uncached slices so only the range up to the first cached
                                        // slice is downloaded.
                                        int firstStart = 0;
                                        for (CacheResult curResult : result) {
                                            if (curResult.cachedFile != null && curResult.cachedFile.exists() && curResult.cachedFile.length() > 0) {
                                                break;
                                            }
                                            firstStart += (curResult.endByte - curResult.startByte + 1);
                                        }
                                        // With the example's first slice missing and the second
                                        // cached, firstStart is 4485760 and last becomes 10485759;
                                        // if no slice is cached, last is the original end.
                                        last = firstStart + start - 1;
                                        requestRangeSegmentInfo.startByte = start;
                                        requestRangeSegmentInfo.endByte = last;
                                        return getHttpResponse(next, request1, requestRangeSegmentInfo, totalLength);
                                    },
                                    (request1, next) -> {
                                        // Network fetch, the end of the chain: a 2xx response is
                                        // returned with its socket still open, anything else
                                        // throws.
                                        HttpResponse netResponse = getHttpResponseFromNet(request1);
                                        if (netResponse.statusCode < 300 && netResponse.statusCode >= 200) {
                                            return netResponse;
                                        } else {
                                            throw new Exception("request not ok :" + netResponse.getHeadText());
                                        }
                                    }
                            }, 0).proceed(request);

                            // Writes the head, then streams the body in readSize chunks; write
                            // errors, such as the player disconnecting, are swallowed.
                            BufferedOutputStream bos = new BufferedOutputStream(socket.getOutputStream());
                            try {
                                bos.write(response.getHeadText().getBytes(charset));
                                if (response.content != null) {
                                    // For a FilesDataStream body, reads block until the background
                                    // download hands over the next file.
                                    BufferedInputStream bis1 = new BufferedInputStream(response.content);
                                    byte[] buf = new byte[readSize];
                                    int len;
                                    while ((len = bis1.read(buf, 0, readSize)) != -1) {
                                        bos.write(buf, 0, len);
                                    }
                                    bos.flush();
                                } else {
                                    // A response without a body gets one more CRLF after the head
                                    // text.
                                    bos.write("\r\n".getBytes(charset));
                                }
                            } catch (Exception ignored) {
                            } finally {
                                // Closing the output stream closes the client socket; closing the
                                // content and the upstream socket releases any file or network
                                // connection the response held.
                                closes(bos);
                                closes(response.content);

                                closes(response.socket);
                            }
                        } catch (Exception ignored) {
                            // A failure while handling this connection only closes its socket; the
                            // accept loop keeps running.
                            closes(socket);
                        }
                    });
                } catch (Exception e) {
                    // The port can't be bound, or stopRunning closed the socket: this loop ends, and a later init starts a new one
                    closes(server);
                    // Cleared so a later loop binds a new socket.
                    server = null;
                    break;
                }
            }
        });
    }

    /**
     * Get a proxy URL, which will be routed back to this port number
     */
    public String getLocalProxyUrl(String url) {
        // Percent-encodes the URL, then swaps scheme and host for the local proxy address and
        // appends RealHostParam; any failure, such as a malformed URL, returns null.
        try {
            // URL encoding
            {
                // Besides letters and digits the set holds URL delimiters and %, so the structure
                // of the URL and any existing escapes are kept as they are.
                if (dontNeedEncoding.isEmpty()) {
                    for (int i = 'a'; i <= 'z'; i++) {
                        dontNeedEncoding.set(i);
                    }
                    for (int i = 'A'; i <= 'Z'; i++) {
                        dontNeedEncoding.set(i);
                    }
                    for (int i = '0'; i <= '9'; i++) {
                        dontNeedEncoding.set(i);
                    }
                    dontNeedEncoding.set('-'); // -
                    dontNeedEncoding.set('_'); // _
                    dontNeedEncoding.set('.'); // .
                    dontNeedEncoding.set('*'); // *
                    dontNeedEncoding.set(':');
                    dontNeedEncoding.set('/');
                    dontNeedEncoding.set('?');
                    dontNeedEncoding.set(';');
                    dontNeedEncoding.set('&');
                    dontNeedEncoding.set('=');
                    dontNeedEncoding.set('%');
                }
                StringBuilder out = new StringBuilder(url.length());
                boolean needToChange = false;
                int i = 0;
                try (CharArrayWriter charArrayWriter = new CharArrayWriter()) {
                    while (i < url.length()) {
                        char c = url.charAt(i);
                        if (dontNeedEncoding.get(c)) {
                            out.append(c);
                            i++;
                        } else {
                            // A run of characters outside the set is collected and encoded
                            // together, so a surrogate pair stays whole before UTF-8 encoding.
                            do {
                                charArrayWriter.write(c);
                                // A high surrogate followed by a low surrogate is written as one
                                // pair and i moves past both.
                                if (c >= '\ud800' && c <= '\udbff' && i + 1 < url.length()) {
                                    char ch = url.charAt(i + 1);
                                    if (ch >= '\udc00' && ch <= '\udfff') {
                                        charArrayWriter.write(ch);
                                        i++;
                                    }
                                }
                                i++;
                                if (i < url.length()) {
                                    c = url.charAt(i);
                                } else {
                                    break;
                                }
                            } while (!dontNeedEncoding.get(c));
                            charArrayWriter.flush();
                            String str = new String(charArrayWriter.toCharArray());
                            // Each UTF-8 byte becomes %XX with uppercase hex, e.g. a space becomes
                            // %20 and é becomes %C3%A9.
                            byte[] ba = str.getBytes(charset);
                            for (byte b : ba) {
                                out.append('%');
                                char ch;
                                // Masking with 0xF keeps each nibble in 0..15 although Java bytes
                                // are signed.
                                ch = Character.forDigit((b >> 4) & 0xF, 16);
                                if (Character.isLetter(ch)) {
                                    ch -= CASE_DIFF;
                                }
                                out.append(ch);
                                ch = Character.forDigit(b & 0xF, 16);
                                if (Character.isLetter(ch)) {
                                    ch -= CASE_DIFF;
                                }
                                out.append(ch);
                            }
                            charArrayWriter.reset();
                            needToChange = true;
                        }
                    }
                }
                // The URL is only replaced when some character was encoded.
                if (needToChange) {
                    url = out.toString();
                }
            }

            URL localUrl = new URL(url);
            String port = String.valueOf(localUrl.getPort() == -1 ? localUrl.getDefaultPort() : localUrl.getPort());
            String realIpPort = localUrl.getHost() + ":" + port;
            // The host:port text is replaced when the URL spells it out, otherwise just the host,
            // so no port is left behind after the local address.
            String replaceHost = url.contains(realIpPort) ? realIpPort : localUrl.getHost();
            String localUrlString = url.replace("https", "http").replace(replaceHost, "127.0.0.1:" + curPort);
            StringBuilder sb = new StringBuilder(localUrlString);
            // ? starts a query, & extends an existing one.
            sb.append(localUrlString.contains("?") ? "&" : "?");
            sb.append("RealHostParam=" + realIpPort);
            return sb.toString();
        } catch (Exception ignored) {
            // Proxy generation failure, return null
            return null;
        }
    }

    /**
     * Stop running
     */
    public void stopRunning() {
        // Closing the socket makes the blocked accept throw, which ends the loop.
        this.isRunning = false;
        closes(server);
    }

    /**
     * @param str String to can be trimmed
     * @return String Trimmed String
     */
    private String trimLR(String str) {
        // Strips only space characters from both ends, not tabs or other whitespace; null and
        // empty strings are returned as given.
        if (TextUtils.isEmpty(str)) return str;
        StringBuilder builder = new StringBuilder(str);
        while (builder.length() != 0 && builder.charAt(0) == ' ') {
            builder.deleteCharAt(0);
        }
        str = builder.toString();
        if (TextUtils.isEmpty(str)) return str;
        builder = new StringBuilder(str);
        while (builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ') {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Request parsed from the client and passed down the chain; interceptors change its headers in
     * place, so later steps see earlier changes.
     */
    private static class HttpRequest implements Cloneable {
        String method;
        String protocol;
        String url;
        Map<String, String> headers = new HashMap<>();
        String urlWithNoParam;

        /**
         * Path without query, computed from url on the first call and then reused, so later
         * changes to url are not reflected; e.g. /v/a.ts?RealHostParam=x gives /v/a.ts, and a ? at
         * index 0 keeps the whole url.
         */
        String getUrlWithNoParam() {
            if (TextUtils.isEmpty(urlWithNoParam)) {
                if (TextUtils.isEmpty(url)) {
                    // A null or empty url gives an empty path without storing it.
                    return "";
                }
                int qmPos = url.indexOf("?");
                urlWithNoParam = qmPos > 0 ? url.substring(0, qmPos) : url;
            }
            return urlWithNoParam;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // The clone shares the same headers map as the original.
            HttpRequest clon = (HttpRequest) super.clone();
            clon.headers = this.headers;
            return clon;
        }
    }

    /**
     * Response head plus body stream; for network responses socket is the upstream connection,
     * closed once the body has been sent or only the head was needed.
     */
    private static class HttpResponse {
        int statusCode;
        String statusString;
        String protocol = "HTTP/1.1";
        /**
         * Keys are case-insensitive, so Content-Range and content-range are one entry, and
         * getHeadText emits the headers sorted by name.
         */
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        InputStream content;
        Socket socket;

        /**
         * Total resource length: the number after / in Content-Range wins, else Content-Length,
         * else -1; e.g. bytes 0-99/1000 gives 1000, and an unparsable value gives -1.
         */
        int getTotalLength() {
            int result = -1;
            try {
                String contentRange = headers.get("Content-Range");
                if (contentRange == null) {
                    String contentLength = headers.get("Content-Length");
                    if (contentLength != null) {
                        result = Integer.parseInt(contentLength);
                    }
                } else {
                    int pos = contentRange.indexOf("/");
                    if (pos != -1) {
                        result = Integer.parseInt(contentRange.substring(pos + 1));
                    }
                }
            } catch (Exception ignored) {
                // ignored
            }
            return result;
        }

        /**
         * Status line, headers and blank line, each ending in CRLF; used both for the client and
         * for the header cache file.
         */
        String getHeadText() {
            StringBuilder builder = new StringBuilder();
            builder.append(protocol).append(" ").append(statusCode).append(" ").append(statusString).append("\r\n");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
            }
            builder.append("\r\n");
            return builder.toString();
        }
    }

    /**
     * One step of the request chain: it may answer itself or call chain.proceed to run the steps
     * after it.
     */
    private interface Interceptor {
        interface Chain {
            HttpResponse proceed(HttpRequest request);
        }

        HttpResponse intercept(HttpRequest request, Chain chain) throws Exception;
    }

    /**
     * Chain position: each proceed runs interceptors[index] with a chain pointing at index + 1.
     */
    private class InterceptorChain implements Interceptor.Chain {
        final Interceptor[] interceptors;
        final int index;

        InterceptorChain(Interceptor[] interceptors, int index) {
            this.interceptors = interceptors;
            this.index = index;
        }

        @Override
        public HttpResponse proceed(HttpRequest request) {
            // Past the four interceptors there is no answer left, so a 404 is returned.
            if (index >= 4) {
                return get404Response();
            } else {
                try {
                    // An exception from an interceptor is caught at its own level of the chain and
                    // becomes a response, so the caller above receives a redirect or 404 instead.
                    return interceptors[index].intercept(request, new InterceptorChain(interceptors, index + 1));
                } catch (Exception e) {
                    // The real host comes from RealHostParam if present, else from the Host and
                    // RealHostPort headers set by the real-host interceptor.
                    Matcher matcher = realHostParamPattern.matcher(request.url);
                    String group = matcher.find() ? matcher.group(1) : null;
                    String host;
                    String hostPort;
                    if (group != null && group.contains(":")) {
                        String[] split = group.split(":");
                        host = split[0];
                        hostPort = split[1];
                    } else {
                        host = request.headers.get("Host");
                        hostPort = request.headers.get("RealHostPort");
                    }
                    if (host != null && hostPort != null) {
                        HttpResponse r = new HttpResponse();
                        r.statusCode = 302;
                        r.statusString = "Temporary Redirect";
                        r.headers.put("Location", String.format("%s://%s:%s%s", "443".equals(hostPort) ? "https" : "http", host, hostPort, request.url));
                        return r;
                    }
                    // Without both a host and a port there is nowhere to redirect.
                    return get404Response();
                }
            }
        }
    }

    /**
     * Maps host and url to cachePath/type/host/url with / : and . replaced by _, e.g.
     * content/cdn_video_test/_v_a_ts, creating the directory when missing. For the headers type
     * the same path is used as a file: cacheHeaders deletes the empty directory before writing,
     * and getCacheHeaders cannot open a directory and returns null.
     */
    private File getParentFile(String type, String host, String url) {
        File fileDir = new File(cachePath.concat("/").concat(type), host.replaceAll("[/:.]", "_").concat("/").concat(url.replaceAll("[/:.]", "_")));
        if (!fileDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Save HTTP header
     */
    private void cacheHeaders(String host, String url, HttpResponse response) {
        // The header file is rewritten under the write lock so readers never parse a half-written
        // copy.
        wLock.lock();
        try {
            File file = getParentFile("headers", host, url);
            // An existing entry, either an old header file or the empty directory getParentFile
            // just made, is removed first.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream headerFos = new FileOutputStream(file)) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
                headerFos.write(response.getHeadText().getBytes(charset));
                headerFos.flush();
            } catch (Exception ignored) {
            }
        } finally {
            wLock.unlock();
        }
    }

    /**
     * Read local HTTP header
     */
    private HttpResponse getCacheHeaders(String host, String url) {
        rLock.lock();
        try {
            // Any failure, including no saved headers, returns null; the returned content stream
            // is already closed, so only the head fields are usable.
            try (FileInputStream headerFis = new FileInputStream(getParentFile("headers", host, url))) {
                return parseResponse(headerFis);
            }
        } catch (Exception ignored) {
        } finally {
            rLock.unlock();
        }
        return null;
    }

    /**
     * Deletes zero-length files and directories that are empty when visited; a directory emptied
     * during this pass stays until a later pass.
     */
    private void removeEmptyFile(File parentFile) {
        File[] files = parentFile.listFiles();
        if (files == null || files.length == 0) {
            parentFile.delete();
        } else {
            for (File file : files) {
                if (file.isDirectory()) {
                    removeEmptyFile(file);
                } else if (file.length() == 0) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Recursively traverse all files in the directory
     *
     * @param resultList save the traversal result, not null
     * @param parentFile traversed file or directory
     */
    private void getAllFiles(List<File> resultList, File parentFile) {
        // Collects regular files only, depth first; a missing path adds nothing.
        if (parentFile.exists()) {
            if (parentFile.isDirectory()) {
                File[] files = parentFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        getAllFiles(resultList, file);
                    }
                }
            } else {
                resultList.add(parentFile);
            }
        }
    }

    /**
     * Returns the start position and end position of the file name
     */
    private CacheResult getFileRangeByName(String fileName) {
        // Parses a start_end file name into absolute byte offsets, e.g. 5242880_10485759; a name
        // that does not parse leaves 0 and 0.
        CacheResult result = new CacheResult();
        if (fileName != null && fileName.contains("_")) {
            try {
                String[] rangePos = fileName.split("_");
                result.startByte = Integer.parseInt(rangePos[0]);
                result.endByte = Integer.parseInt(rangePos[1]);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Sends the request upstream and returns the parsed response with content at the start of the
     * body and socket still open, so the caller must close it. Follows 301, 302 and 303 redirects;
     * an exception ends the loop and returns the last parsed response, or null if there was none.
     */
    private HttpResponse getHttpResponseFromNet(HttpRequest request) {
        HttpResponse response = null;
        try {
            boolean isRedirect;
            do {
                isRedirect = false;
                // Port 80 unless RealHostPort holds a number.
                int port = 80;
                try {
                    String portString = request.headers.get("RealHostPort");
                    if (portString != null) {
                        port = Integer.parseInt(portString);
                    }
                } catch (Exception ignored) {
                }

                String host = request.headers.get("Host");
                Socket socket;
                // Port 443 gets a TLS socket whose host name is checked with the default https
                // verifier; any other port uses plain TCP.
                if (port == 443) {
                    // A secure source (https's default port) is reached over TLS, its host name checked as https does
                    SSLSocket sslSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port);
                    if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
                        closes(sslSocket);
                        throw new IOException("Host name not verified: " + host);
                    }
                    socket = sslSocket;
                } else {
                    socket = new Socket(host, port);
                }

                final OutputStream netOut = socket.getOutputStream();
                // Request line built from the incoming request, url and query included, followed
                // by every header in the map.
                StringBuilder httpText = new StringBuilder(request.method.concat(" ").concat(request.url).concat(" ").concat(request.protocol).concat("\n"));

                for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                    httpText.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
                }
                httpText.append("\r\n");
                netOut.write(httpText.toString().getBytes(charset));
                netOut.flush();

                InputStream netIn = socket.getInputStream();
                // parseResponse consumes the head, leaving netIn at the body.
                response = parseResponse(netIn);
                response.socket = socket;

                // For a redirect a fresh GET is built from Location with only Host, Range and
                // RealHostPort; the other client headers are not carried over.
                isRedirect = response.statusCode == 301 || response.statusCode == 302 || response.statusCode == 303;
                if (isRedirect) {
                    String newUrlString = response.headers.get("Location");
                    if (!TextUtils.isEmpty(newUrlString)) {
                        URL newUrl = new URL(newUrlString);
                        HttpRequest newRequest = new HttpRequest();
                        newRequest.method = "GET";
                        newRequest.protocol = "HTTP/1.1";
                        // getFile keeps path and query, e.g. /b/a.ts?x=1.
                        newRequest.url = newUrl.getFile();
                        newRequest.headers.put("Host", newUrl.getHost());
                        String range = request.headers.get("Range");
                        if (range != null) {
                            newRequest.headers.put("Range", range);
                        }
                        int newPort = newUrl.getPort();
                        if (newPort == -1) {
                            newPort = newUrl.getDefaultPort();
                        }
                        newRequest.headers.put("RealHostPort", String.valueOf(newPort));
                        request = newRequest;
                    }
                    // The redirect's connection is closed before the next attempt.
                    closes(socket);
                }
            } while (isRedirect);
        } catch (Exception ignored) {
        }
        return response;
    }

    /**
     * Reads a status line and headers byte by byte up to the blank line and leaves the stream at
     * the body, which becomes content; a parsing error stops reading and returns what was parsed
     * so far.
     */
    private HttpResponse parseResponse(InputStream inputStream) {
        HttpResponse response = new HttpResponse();
        response.content = inputStream;
        StringBuilder builder = new StringBuilder();
        boolean isStatusLine = true;

        try {
            int k;
            while ((k = inputStream.read()) != -1) {
                builder.append((char) k);
                if (builder.charAt(builder.length() - 1) == '\n') {
                    if (builder.length() <= 2) {
                        builder.delete(0, builder.length());
                        break;
                    }
                    String line = builder.toString();
                    line = line.replaceAll("\\r\\n", "");
                    if (isStatusLine) {
                        String[] statusLine = line.split(" ");
                        // Protocol, numeric code, then everything after the code as reason text,
                        // e.g. HTTP/1.1 206 Partial Content gives 206 and Partial Content.
                        if (statusLine.length >= 2) {
                            response.protocol = trimLR(statusLine[0]);
                            response.statusCode = Integer.parseInt(trimLR(statusLine[1]));
                            response.statusString = trimLR(line.substring(line.indexOf(statusLine[1]) + statusLine[1].length() + 1));
                        }
                        isStatusLine = false;
                    } else {
                        // Same split as for request headers: key before the first colon, value
                        // after it with spaces trimmed.
                        String key = trimLR(line.split(":")[0]);
                        String value = trimLR(line.substring(line.indexOf(key) + key.length() + 1));
                        response.headers.put(key, value);
                    }
                    builder.delete(0, builder.length());
                }
            }
        } catch (Exception ignored) {
        }
        return response;
    }

    /**
     * Answer used when no request can be proxied; it has no body, so the handler writes only the
     * head and a CRLF.
     */
    private HttpResponse get404Response() {
        HttpResponse response = new HttpResponse();
        response.statusCode = 404;
        response.statusString = "NoProxyHost";
        response.headers.put("Connection", "close");
        return response;
    }

    /**
     * A byte range of one resource, used as a HashMap key in the cache lookup, so equals and
     * hashCode cover host, url and both offsets.
     */
    private static class SegmentInfo {
        final String host;
        final String url;
        int startByte;
        int endByte;

        SegmentInfo(String host, String url, int startByte, int endByte) {
            this.host = host;
            this.url = url;
            this.startByte = startByte;
            this.endByte = endByte;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SegmentInfo that = (SegmentInfo) o;
            return startByte == that.startByte && endByte == that.endByte
                    && TextUtils.equals(url, that.url) && TextUtils.equals(host, that.host);
        }

        @Override
        public int hashCode() {
            return Objects.hash(host, url, startByte, endByte);
        }
    }

    /**
     * One slice in the cache lookup: key is the slice, startByte and endByte are offsets inside it
     * (absolute when produced by getFileRangeByName), and cachedFile is the matching file or null.
     */
    private static class CacheResult {
        File cachedFile;
        int startByte;
        int endByte;

        SegmentInfo key;
    }

    /**
     * Supplies files to FilesDataStream in order; consume returns null when there are no more.
     */
    private interface ListFile {
        File consume();

        default void close() {
        }
    }

    /**
     * Hand-off between the download task, which calls server for each finished piece, and
     * FilesDataStream, which calls consume; at most two files wait in the queue, so downloading
     * stays at most two pieces ahead of the reader.
     */
    private static class BlockListFile implements ListFile {
        final Vector<File> fileVector = new Vector<>();
        /**
         * Set by the download task after its last file.
         */
        volatile boolean isDestroy = false;
        volatile boolean isClosed = false; // the reader went away, so files are no longer waited for
        /**
         * Bytes the download covers; becomes the length limit of the FilesDataStream.
         */
        int totalLength = 0;

        /**
         * Returns null only when the queue is empty and isDestroy was already set on entry;
         * otherwise it waits until a file arrives, and removing one wakes a producer waiting for
         * room.
         */
        @Override
        public synchronized File consume() {
            if (fileVector.isEmpty() && isDestroy) return null;
            while (fileVector.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            File first = fileVector.remove(0);
            if (fileVector.size() < 2) {
                notify();
            }
            return first;
        }

        /**
         * Called when the reader closes; marks the queue closed and wakes a producer blocked in
         * server so it stops waiting for room.
         */
        @Override
        public synchronized void close() {
            isClosed = true;
            notifyAll();
        }

        /**
         * Waits while two files are queued and the reader is still open, then queues the file and
         * wakes a waiting consumer.
         */
        synchronized void server(File file) {
            while (fileVector.size() >= 2 && !isClosed) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            fileVector.add(file);
            notify();
        }
    }

    /**
     * Fetches the range in requestRangeSegmentInfo through the rest of the chain, saves its
     * headers, trims and merges the cache under the write lock, then starts a background download
     * of the range into slice files and returns the response with its body replaced by a
     * FilesDataStream over them. synchronized, so one connection at a time does this setup; the
     * download runs later on service.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private synchronized HttpResponse getHttpResponse(Interceptor.Chain next, HttpRequest request1, SegmentInfo requestRangeSegmentInfo, int totalLength) throws Exception {
        // A range covering the whole resource is sent with no Range header, any other range as
        // bytes=start-end.
        if (requestRangeSegmentInfo.startByte == 0 && requestRangeSegmentInfo.endByte == totalLength - 1) {
            request1.headers.remove("Range");
        } else {
            request1.headers.put("Range", String.format(Locale.getDefault(), "bytes=%d-%d", requestRangeSegmentInfo.startByte, requestRangeSegmentInfo.endByte));
        }
        HttpResponse response = next.proceed(request1);
        // Anything but 2xx throws, which the chain turns into a redirect or a 404.
        if (response.statusCode < 300 && response.statusCode >= 200) {
            // The headers of this answer replace the saved ones; for a partial answer
            // getTotalLength still reads the total after / in Content-Range.
            cacheHeaders(request1.headers.get("Host"), request1.getUrlWithNoParam(), response);

            // The upstream body, read by the download task after this method returns.
            InputStream fromNet = response.content;
            wLock.lock();
            try {
                List<File> allCache = new ArrayList<>();
                // The size counts every file under cachePath, header files included.
                getAllFiles(allCache, new File(cachePath));
                int totalCacheLength = 0;
                for (File file : allCache) {
                    totalCacheLength += file.length();
                }
                File contentDir = new File(cachePath.concat("/content"));
                if (!contentDir.exists()) {
                    contentDir.mkdirs();
                }

                // Eviction: after removing empty files, files are visited oldest first and each is
                // deleted while the running total plus its length exceeds 805306368 bytes; e.g. at
                // 1100000000 bytes a 5242880-byte file is deleted and the total drops to
                // 1094757120.
                if (totalCacheLength > MAX_SIZE) {
                    // The cache exceeds MAX_SIZE: remove empty files, then delete cached files against the MAX_SIZE_75 threshold
                    removeEmptyFile(contentDir);
                    // Sort the cached files by last modification time, oldest first
                    List<File> allCacheFile = new LinkedList<>();
                    getAllFiles(allCacheFile, contentDir);
                    // Ascending modification time, so the least recently touched slices come
                    // first.
                    Collections.sort(allCacheFile, (o1, o2) -> Long.compare(o1.lastModified(), o2.lastModified()));
                    Iterator<File> iterator = allCacheFile.iterator();
                    while (iterator.hasNext()) {
                        File file = iterator.next();
                        long fileLength = file.length();
                        if (totalCacheLength + fileLength > MAX_SIZE_75) {
                            if (file.delete()) {
                                totalCacheLength = (int) (totalCacheLength - fileLength);
                            }
                            iterator.remove();
                        }
                    }
                }

                BlockListFile result = new BlockListFile();
                File parentFile = getParentFile("content", requestRangeSegmentInfo.host, requestRangeSegmentInfo.url);
                // Lists this URL's slice files, empty ones included, for the overlap merge below.
                String[] cacheFileList = parentFile.list((dir, name) -> name.split("_").length >= 2);
                if (cacheFileList != null && cacheFileList.length != 0) {
                    List<CacheResult> cacheResults = new ArrayList<>();
                    for (String fileName : cacheFileList) {
                        CacheResult cacheResult = getFileRangeByName(fileName);
                        int cacheLength = cacheResult.endByte - cacheResult.startByte + 1;
                        // Only names spanning at most one slice length are kept in cacheResults
                        // for merging.
                        if (cacheLength > cacheSlice) {
                            fileName = cacheResult.startByte + "_" + cacheResult.endByte;
                            File parentFileNew = new File(fileName);
                            parentFileNew.delete();
                        } else {
                            cacheResults.add(getFileRangeByName(fileName));
                        }
                    }
                    // Merge pass: each file shorter than a slice is compared with every other one,
                    // and pairs whose ranges overlap are combined.
                    for (int i = 0; i < cacheResults.size(); i++) {
                        CacheResult cacheBefore = cacheResults.get(i);
                        int cacheBeforeLength = cacheBefore.endByte - cacheBefore.startByte + 1;
                        if (cacheBeforeLength >= cacheSlice) continue;
                        for (int j = 0; j < cacheResults.size(); j++) {
                            CacheResult cacheNow = cacheResults.get(j);
                            if (i == j) {
                                continue;
                            }
                            // Two ranges overlap when their combined span is shorter than their
                            // summed lengths: 0_99 and 50_149 span 150 < 200 and merge, while
                            // adjacent 0_99 and 100_199 span 200 and do not.
                            int cacheMergeLength = (Math.max(cacheBefore.endByte, cacheNow.endByte) - Math.min(cacheBefore.startByte, cacheNow.startByte)) + 1;
                            boolean needMerge = cacheMergeLength < (cacheNow.endByte - cacheNow.startByte + 1) + cacheBeforeLength;
                            if (needMerge) {
                                // If the other range contains this one, this one is dropped from
                                // the list and the inner loop ends.
                                if (cacheNow.startByte <= cacheBefore.startByte && cacheNow.endByte >= cacheBefore.endByte) {
                                    // The new segment includes the previous segments and deletes the previous segment.
                                    String oldFileName = cacheBefore.startByte + "_" + cacheBefore.endByte;
                                    File parentFileNew = new File(oldFileName);
                                    parentFileNew.delete();
                                    cacheResults.remove(i);
                                    // When the outer loop has i++, the following i-- can guarantee the correct position of i
                                    i--;
                                    break;//Delete the previous segment, which is not the previous segment, so that the inner loop can be ended
                                } else {
                                    // It means you are merging
                                    // If the starting position is before merging
                                    CacheResult before, after;
                                    // Otherwise the range with the lower start is copied whole and
                                    // the other is appended from the first byte past the overlap.
                                    if (cacheBefore.startByte < cacheNow.startByte) {
                                        before = cacheBefore;
                                        after = cacheNow;
                                    } else {
                                        before = cacheNow;
                                        after = cacheBefore;
                                    }
                                    InputStream bis = null;
                                    RandomAccessFile raf = null;
                                    RandomAccessFile mergeRaf = null;
                                    try {
                                        // The merged file is named from the lower start and the
                                        // higher end, e.g. 0_149.
                                        String cacheMerge = Math.min(cacheNow.startByte, cacheBefore.startByte) + "_" + Math.max(cacheNow.endByte, cacheBefore.endByte);

                                        File targetFile = new File(parentFile, cacheMerge);

                                        mergeRaf = new RandomAccessFile(targetFile, "rwd");
                                        String beforeCache = before.startByte + "_" + before.endByte;
                                        bis = new FileInputStream(new File(parentFile, beforeCache));
                                        byte[] buf = new byte[readSize];
                                        int len;
                                        while ((len = bis.read(buf, 0, readSize)) > 0) {
                                            mergeRaf.write(buf, 0, len);
                                        }

                                        String afterCache = after.startByte + "_" + after.endByte;

                                        raf = new RandomAccessFile(new File(parentFile, afterCache), "rwd");
                                        // Skips the overlapping bytes of the later file: for 0_99
                                        // then 50_149 the offset is 99 - 50 + 1 = 50, so its bytes
                                        // for positions 100-149 are appended.
                                        raf.seek(before.endByte - after.startByte + 1);
                                        while ((len = raf.read(buf, 0, readSize)) > 0) {
                                            mergeRaf.write(buf, 0, len);
                                        }
                                    } catch (Exception ignored) {
                                    } finally {
                                        closes(bis);
                                        closes(mergeRaf);
                                        closes(raf);
                                    }
                                }
                            }
                        }
                    }
                }
                // Splits the range into slice pieces clipped to the request; for 3000000-12000000
                // that is 3000000-5242879, 5242880-10485759 and 10485760-12000000, 9000001 bytes
                // in all.
                List<SegmentInfo> needDownload = new ArrayList<>();
                int startGroup = requestRangeSegmentInfo.startByte / cacheSlice;
                int endGroup = requestRangeSegmentInfo.endByte / cacheSlice;
                int needDownloadLength = 0;
                for (int i = startGroup; i <= endGroup; i++) {
                    int start = i * cacheSlice;
                    int end = start + cacheSlice - 1;
                    SegmentInfo segmentInfo = new SegmentInfo(requestRangeSegmentInfo.host, requestRangeSegmentInfo.url, Math.max(start, requestRangeSegmentInfo.startByte), Math.min(requestRangeSegmentInfo.endByte, end));
                    // Stops adding pieces once the cache size plus what is already planned exceeds
                    // MAX_SIZE, so the stream may cover less than was asked.
                    if (totalCacheLength + needDownloadLength > MAX_SIZE) {
                        break;
                    }
                    needDownloadLength += (segmentInfo.endByte - segmentInfo.startByte + 1);
                    needDownload.add(segmentInfo);
                }
                // The returned stream ends after this many bytes, even if the upstream body is
                // longer.
                result.totalLength = needDownloadLength;
                // Runs on service after the lock is released; pieces are read in order from the
                // one upstream stream, each into its own file.
                service.submit(() -> {
                    for (SegmentInfo info : needDownload) {
                        File segmentDir = getParentFile("content", info.host, info.url);
                        // Each file is named by its absolute start and end, the form the cache
                        // lookup and the merge parse.
                        File file = new File(segmentDir, String.valueOf(info.startByte).concat("_").concat(String.valueOf(info.endByte)));
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                        } catch (Exception ignored) {
                        }

                        // length is end minus start, so length + 1 bytes are read for the piece.
                        int length = info.endByte - info.startByte;
                        try (FileOutputStream bufferedOutputStream = new FileOutputStream(file)) {
                            byte[] buf = new byte[readSize];

                            int perReadSize = readSize;
                            int perDownloadLength = length + 1;
                            perReadSize = Math.min(perReadSize, perDownloadLength);
                            int readLen;
                            // Each read is capped at the bytes still missing; when none remain the
                            // cap is 0, read returns 0 and the loop ends, leaving the rest of the
                            // stream for the next piece.
                            while ((readLen = fromNet.read(buf, 0, perReadSize)) > 0) {
                                bufferedOutputStream.write(buf, 0, readLen);
                                perDownloadLength -= readLen;
                                perReadSize = Math.min(perReadSize, perDownloadLength);
                            }
                            bufferedOutputStream.flush();
                        } catch (Exception ignored) {
                        }
                        // A short file, such as after a broken upstream connection, is deleted so
                        // it never stays as a cached slice; FilesDataStream then finds it missing
                        // and ends the stream.
                        if (file.length() != info.endByte - info.startByte + 1) {
                            file.delete();
                        }
                        // Blocks while two finished files wait unread, keeping the download at
                        // most two pieces ahead of the player.
                        result.server(file);
                    }
                    // Marks the end of the files, so a later consume on an empty queue returns
                    // null.
                    result.isDestroy = true;
                });
                // startOffset is 0 because the first piece already starts at the requested byte.
                response.content = new FilesDataStream(result, 0, result.totalLength);
                return response;
            } finally {
                wLock.unlock();
            }
        } else {
            throw new Exception("request is not ok :" + response.getHeadText());
        }
    }

    /**
     * Presents a sequence of files as one stream: skips startOffset bytes of the first file, moves
     * on at the end of each file, and stops after totalLength bytes or when a file is null or
     * missing.
     */
    @SuppressWarnings("NullableProblems")
    private static class FilesDataStream extends InputStream {
        private final ListFile files;
        /**
         * Bytes returned so far, compared with totalLength to end the stream.
         */
        int pos = 0;
        int startOffset;
        int totalLength;
        /**
         * The first file is opened on the first read so the startOffset skip happens exactly once.
         */
        boolean curIsFirstFile = true;
        InputStream bis;

        FilesDataStream(ListFile files, int startOffset, int totalLength) {
            this.totalLength = totalLength;
            this.startOffset = startOffset;
            this.files = files;
        }

        /**
         * Single-byte read; the response writer's BufferedInputStream calls it repeatedly to fill
         * its buffer.
         */
        @Override
        public int read() throws IOException {
            if (pos >= totalLength) return -1;
            if (curIsFirstFile) {
                File curFile = files.consume();
                if (curFile == null || !curFile.exists()) return -1;
                bis = new BufferedInputStream(new FileInputStream(curFile));
                //noinspection ResultOfMethodCallIgnored
                bis.skip(startOffset);
                curIsFirstFile = false;
            }
            if (bis == null) return -1;
            int read;
            try {
                read = bis.read();
                // At the end of the current file the next one is opened and its first byte
                // returned, so a file boundary does not end the stream.
                if (read == -1) {
                    closes(bis);
                    File curFile = files.consume();
                    if (curFile == null || !curFile.exists()) {
                        this.bis = null;
                        return -1;
                    }
                    this.bis = new BufferedInputStream(new FileInputStream(curFile));
                    read = this.bis.read();
                }
            } catch (Exception ignored) {
                // A read error ends the stream.
                closes(bis);
                bis = null;
                read = -1;
            }
            this.pos++;
            return read;
        }

        /**
         * Closes the open file and the file source; for a BlockListFile this wakes a download task
         * waiting for room.
         */
        @Override
        public void close() throws IOException {
            super.close();
            closes(bis);
            files.close();
        }
    }
}
