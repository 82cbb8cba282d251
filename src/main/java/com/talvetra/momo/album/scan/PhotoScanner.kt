/*
 * Walks a media cursor row by row and turns each usable image or video row into a Photo. Each
 * Photo is sorted into an all-media album, a pictures album, a videos album and per-bucket albums.
 * The cumulative lists live in the ScanResult that scanAlbums returns and publishes to
 * MultiPicManager.currentScanResult. A separate per-batch ScanResult, lastResult, is rebuilt every
 * batchSize photos and first gets thumbnail paths from the MediaStore thumbnail tables via
 * flushIds. dispatchResult then hands both results to the listener through ResultNotifier on
 * TaskDispatcher. When cached photos are supplied, rows matching them in order are moved to the
 * front of the all-media album.
 */
package com.talvetra.momo.album.scan

import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap

import androidx.core.content.ContentResolverCompat

import com.cosmos.mdlog.MDLog
import com.talvetra.framework.storage.file.MomoDir
import com.talvetra.framework.utils.FileUtils
import com.talvetra.momo.AppDirs
import com.talvetra.momo.album.model.AlbumDirectory
import com.talvetra.momo.moment.mvp.VideoInfoTransBean
import com.talvetra.momo.mulog.MURealtimeLog
import com.talvetra.momo.mulog.pair.MUPairItem
import com.talvetra.momo.multpic.MultiPicManager
import com.talvetra.momo.multpic.entity.Photo
import com.talvetra.momo.service.daobase.CursorUtils
import com.talvetra.momo.util.StringUtils
import com.talvetra.mmutil.GuidUtils
import com.talvetra.mmutil.task.TaskDispatcher

import java.io.File
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArrayList

class PhotoScanner(
    private val contextRef: SoftReference<Context>,
    private val transBean: VideoInfoTransBean,
    listener: PairCallback
) {
    /**
     * Number of photos per batch; flushing is also held back while isCompare is true, so a batch
     * can grow past this size until matching ends.
     */
    private val batchSize = 100
    @Volatile
    private var cancelled = false
    /**
     * Media under this directory are skipped by isBubbleFile; when it is null no path counts as a
     * bubble file.
     */
    private val bubblesPath = AppDirs.dirFor(MomoDir.talvetra_bubbles)?.path
    /**
     * Filled by buildPhoto with one entry per failed row; reportErrors sends at most five of them
     * and clears the list.
     */
    private val errorMessages = ArrayList<String>()
    /**
     * Set to null by cancel so dispatchResult stops delivering.
     */
    private var listenerRef: SoftReference<PairCallback>? = SoftReference(listener)
    /**
     * Key prefixes give an image and a video with the same numeric id different keys in the
     * thumbnail map, e.g. "img42" and "video42".
     */
    private val imagePrefix = "img"
    private val videoPrefix = "video"

    /**
     * Returns null when the column is absent or its value is not stored as a string, including SQL
     * NULL, so callers never get a converted number.
     */
    fun getColumnString(cursor: Cursor, column: String): String? {
        val index = cursor.getColumnIndex(column)
        return if (index >= 0 && cursor.getType(index) == Cursor.FIELD_TYPE_STRING) {
            cursor.getString(index)
        } else null
    }

    /**
     * Maps "img"+id or "video"+id to a thumbnail file path. The id lists are comma-separated and
     * spliced into an IN clause, and an empty list skips that query. Rows whose path is empty or
     * fails FileUtils.isValidFile are dropped. An exception ends only the current query and is
     * logged. Returns an empty map if the context has been collected.
     */
    private fun queryThumbnails(imageIds: String, videoIds: String): Map<String, String> {
        val result = HashMap<String, String>()
        val resolver = contextRef.get()?.contentResolver ?: return result

        if (!TextUtils.isEmpty(videoIds)) {
            val uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
            val selection = "video_id in (${videoIds})"
            val cr = ContentResolverCompat.query(resolver, uri, arrayOf(MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA), selection, null, null, null)
            if (cr != null) {
                try {
                    // Checking cancelled per row lets cancel cut a long thumbnail query short,
                    // while the finally block still closes the cursor.
                    while (!cancelled && cr.moveToNext()) {
                        val videoId = CursorUtils.getLong(cr, MediaStore.Video.Thumbnails.VIDEO_ID)
                        val data = getColumnString(cr, MediaStore.Video.Thumbnails.DATA)
                        if (!data.isNullOrEmpty() && FileUtils.isValidFile(File(data))) {
                            result[videoPrefix + videoId] = data
                        }
                    }
                } catch (e: Exception) {
                    MDLog.printErrStackTrace("album_scan", e)
                } finally {
                    cr.close()
                }
            }
        }

        if (!TextUtils.isEmpty(imageIds)) {
            val uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
            val selection = "image_id in (${imageIds})"
            val cr = ContentResolverCompat.query(resolver, uri, arrayOf(MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA), selection, null, null, null)
            if (cr != null) {
                try {
                    while (!cancelled && cr.moveToNext()) {
                        val imageId = CursorUtils.getLong(cr, MediaStore.Images.Thumbnails.IMAGE_ID)
                        val data = getColumnString(cr, MediaStore.Images.Thumbnails.DATA)
                        if (!data.isNullOrEmpty() && FileUtils.isValidFile(File(data))) {
                            result[imagePrefix + imageId] = data
                        }
                    }
                } catch (e: Exception) {
                    MDLog.printErrStackTrace("album_scan", e)
                } finally {
                    cr.close()
                }
            }
        }

        return result
    }

    /**
     * An in-flight scan finishes its current row and skips further dispatches, and scanAlbums
     * still closes the cursor.
     */
    fun cancel() {
        cancelled = true
        listenerRef = null
    }

    /**
     * Consumes and always closes the cursor. The result is published to MultiPicManager before any
     * row is read, so it is visible while filling up, and loaded starts false. Any Throwable is
     * reported and the partly filled result is returned.
     */
    fun scanAlbums(cursor: Cursor): ScanResult {
        val scanResult = ScanResult()
        scanResult.loaded = false
        try {
            MultiPicManager.currentScanResult = scanResult

            // Only used when transBean asks for it. The first entry is taken as the newest date
            // and the last as the oldest, so the cache is expected to be ordered by dateAdded
            // descending.
            val cachedPhotos = if (transBean.useCachedPhotos) MultiPicManager.photoCache?.photoList else null
            var matchIndex = 0
            var largestDate = 0L
            var smallestDate = 0L
            var isCompare = false
            var filteredList: MutableList<Photo>? = null

            if (cachedPhotos != null && cachedPhotos.isNotEmpty()) {
                filteredList = ArrayList(cachedPhotos.size)
                largestDate = cachedPhotos[0].dateAdded
                smallestDate = cachedPhotos[cachedPhotos.size - 1].dateAdded
                isCompare = true
            }

            val albumDirectories = CopyOnWriteArrayList<AlbumDirectory>()
            val pictureDirectories = CopyOnWriteArrayList<AlbumDirectory>()
            val videoDirectories = CopyOnWriteArrayList<AlbumDirectory>()
            scanResult.albumDirectories = albumDirectories
            scanResult.pictureDirectories = pictureDirectories
            scanResult.videoDirectories = videoDirectories

            // A closed or empty cursor dispatches an empty final pair result and returns the
            // result holding only empty lists.
            if (cursor.isClosed || !cursor.moveToFirst()) {
                dispatchResult(scanResult, ScanResult(), true)
                return scanResult
            }

            // dispatchResult reads the first entry of each of the three lists, so these top-level
            // albums must stay at index 0.
            var albumDir = AlbumDirectory()
            albumDir.id = "ALL"
            albumDir.name = "相册"

            var videoDir = AlbumDirectory()
            videoDir.id = "视频"
            videoDir.name = "视频"

            var photoDir = AlbumDirectory()
            photoDir.id = "照片"
            photoDir.name = "影集"

            albumDirectories.add(albumDir)
            pictureDirectories.add(photoDir)
            videoDirectories.add(videoDir)

            // Created lazily on the first valid photo after each flush, with its own copies of the
            // three top-level albums, so the listener receives only that batch's photos.
            var lastResult: ScanResult? = null
            val photoList = ArrayList<Photo>()
            val imageIdsBuilder = StringBuffer()
            val videoIdsBuilder = StringBuffer()
            var counter = 0

            while (true) {
                // Rows that buildPhoto rejects are skipped and do not count toward the batch.
                val photo = buildPhoto(cursor)
                if (photo != null) {
                    if (lastResult == null) {
                        lastResult = ScanResult()
                        val allDir = AlbumDirectory()
                        allDir.id = "ALL"
                        allDir.name = "相册"
                        lastResult.albumDirectories = CopyOnWriteArrayList(listOf(allDir))
                        val pDir = AlbumDirectory()
                        pDir.id = "照片"
                        pDir.name = "影集"
                        lastResult.pictureDirectories = CopyOnWriteArrayList(listOf(pDir))
                        val vDir = AlbumDirectory()
                        vDir.id = "视频"
                        vDir.name = "视频"
                        lastResult.videoDirectories = CopyOnWriteArrayList(listOf(vDir))
                    }

                    addToDirectory(albumDirectories, photo)
                    addToDirectory(lastResult.albumDirectories, photo)

                    // Type 2 is video, set by createPhoto. Only images go into the per-bucket
                    // picture directories, while every photo goes into the per-bucket album
                    // directories.
                    if (photo.type == 2) {
                        videoDir.medias.add(photo)
                        lastResult.videoDirectories[0].medias.add(photo)
                    } else {
                        photoDir.medias.add(photo)
                        lastResult.pictureDirectories[0].medias.add(photo)
                        addToDirectory(pictureDirectories, photo)
                        addToDirectory(lastResult.pictureDirectories, photo)
                    }

                    // Photos matching the cached list in order are collected and moved to the front of the "ALL" album.
                    if (isCompare && filteredList != null && cachedPhotos != null &&
                        photo.dateAdded <= largestDate && photo.dateAdded >= smallestDate &&
                        TextUtils.equals(GuidUtils.fromPath(photo.path), cachedPhotos[matchIndex].guid)
                    ) {
                        // A photo matches only if its date lies within the cached range and its
                        // path guid equals the next expected cached guid. A photo that does not
                        // match is appended normally, and matching continues with the same cached
                        // entry.
                        filteredList.add(photo)
                        matchIndex++
                        if (matchIndex >= cachedPhotos.size) {
                            // Once every cached entry has matched, e.g. three of three, the
                            // matched photos are inserted at index 0 of both all albums and
                            // newPosPhotoLength becomes 3. Matching then stops, which also lets
                            // batches flush again.
                            scanResult.newPosPhotoLength = filteredList.size
                            lastResult.newPosPhotoLength = filteredList.size
                            albumDir.medias.addAll(0, filteredList)
                            lastResult.albumDirectories[0].medias.addAll(0, filteredList)
                            isCompare = false
                        }
                    } else {
                        albumDir.medias.add(photo)
                        lastResult.albumDirectories[0].medias.add(photo)
                    }

                    photoList.add(photo)
                    // Photos with an id of 0 or less still appear in the albums but are left out
                    // of the thumbnail query.
                    if (photo.id > 0L) {
                        if (photo.type == 1) {
                            imageIdsBuilder.append(photo.id).append(",")
                        } else {
                            videoIdsBuilder.append(photo.id).append(",")
                        }
                    }
                    // Flushing waits while cached matching is open, so matched photos can be moved
                    // to the front of the same batch's all album; e.g. with batchSize 100 the
                    // batch keeps growing past 100.
                    counter++
                    if (counter >= batchSize && !isCompare) {
                        flushIds(photoList, imageIdsBuilder, videoIdsBuilder)
                        dispatchResult(scanResult, lastResult, false)
                        // Clearing lastResult makes the next valid photo start a fresh batch
                        // result.
                        lastResult = null
                        counter = 0
                    }
                }
                // Cancellation is checked after the current row is processed. Breaking still falls
                // through to the final flush and dispatch.
                if (cancelled || !cursor.moveToNext()) break
            }
            // If the cursor ends before every cached entry has matched, the partial matches are
            // still moved to the front. lastResult is null here only when no row produced a photo.
            if (isCompare && filteredList != null && filteredList.isNotEmpty()) {
                scanResult.newPosPhotoLength = filteredList.size
                albumDir.medias.addAll(0, filteredList)
                lastResult?.let {
                    it.newPosPhotoLength = filteredList.size
                    it.albumDirectories[0].medias.addAll(0, filteredList)
                }
            }
            // The final flush covers the remaining partial batch. The last dispatch is marked
            // isLast, so its pair result carries loaded = true.
            flushIds(photoList, imageIdsBuilder, videoIdsBuilder)
            dispatchResult(scanResult, lastResult, true)
            // The size of the all album is reported as the total.
            reportErrors(albumDir.medias.size)
        } catch (th: Throwable) {
            reportFailure("扫描系统图片出错", "", th.toString())
        } finally {
            cursor.close()
        }
        return scanResult
    }

    /**
     * Sends one report with the total and the error count, joining at most the first five messages
     * with semicolons; e.g. 12 errors yield 5 messages and "errorsize:12".
     */
    private fun reportErrors(totalSize: Int) {
        if (errorMessages.isNotEmpty()) {
            val sb = StringBuffer()
            val size = errorMessages.size
            for (i in 0 until size) {
                if (i >= 5) break
                sb.append(errorMessages[i]).append(";")
            }
            reportFailure("单张图片出错", "totalsize:$totalSize,errorsize:${errorMessages.size}", sb.toString())
            errorMessages.clear()
        }
    }

    /**
     * Drops directories with empty names, but only while at least one named directory remains; if
     * all are unnamed the list is left as it is.
     */
    private fun normalizeDirectories(scanResult: ScanResult) {
        val filtered = scanResult.albumDirectories.filter { StringUtils.isNotEmpty(it.name) }
        if (filtered.isNotEmpty() && filtered.size != scanResult.albumDirectories.size) {
            scanResult.albumDirectories.clear()
            scanResult.albumDirectories.addAll(filtered)
        }
    }

    /**
     * Rebuilds the covers of the three top-level cumulative albums. Unless the scan is cancelled
     * or the listener is gone, it then copies the batch lists into a fresh pair result. Batch
     * videos are merged into the album named 视频 in the cumulative list, or the batch video
     * directory itself is inserted at index 1. The listener is called through TaskDispatcher, not
     * directly.
     */
    private fun dispatchResult(result: ScanResult, lastResult: ScanResult?, isLast: Boolean) {
        if (!result.albumDirectories.isNullOrEmpty()) {
            result.showImage = true
            result.albumDirectories[0].bulidCoverPath()
            result.pictureDirectories[0].bulidCoverPath()
            result.videoDirectories[0].bulidCoverPath()
        }

        if (cancelled) return
        val listener = listenerRef?.get() ?: return

        val pairResult = ScanResult()
        // New list objects keep the pair result's list structure apart from lastResult, but the
        // directory objects inside are shared.
        pairResult.albumDirectories = CopyOnWriteArrayList(lastResult?.albumDirectories ?: emptyList())
        pairResult.pictureDirectories = CopyOnWriteArrayList(lastResult?.pictureDirectories ?: emptyList())
        pairResult.videoDirectories = CopyOnWriteArrayList(lastResult?.videoDirectories ?: emptyList())
        pairResult.newPosPhotoLength = lastResult?.newPosPhotoLength ?: 0
        pairResult.showImage = true
        pairResult.loaded = isLast

        if (pairResult.videoDirectories.isNotEmpty()) {
            val videoDirectory = pairResult.videoDirectories[0]
            if (!videoDirectory.medias.isNullOrEmpty()) {
                val albumVideoDir = result.albumDirectories.find { StringUtils.isEqual("视频", it.name) }
                if (albumVideoDir != null) {
                    albumVideoDir.medias.addAll(videoDirectory.medias)
                } else {
                    videoDirectory.bulidCoverPath()
                    // Index 1 keeps the all album first. Later batches find this same object by
                    // name and append their videos to it.
                    result.albumDirectories.add(1, videoDirectory)
                }
            }
        }

        normalizeDirectories(result)
        TaskDispatcher.dispatch(ResultNotifier(listener, pairResult, this, lastResult, isLast, result))
    }

    /**
     * Builds a probe directory from the photo's bucket and relies on AlbumDirectory equality to
     * find an existing entry. A new bucket takes the photo's thumbnail as cover, or its path when
     * there is none, and the photo's date.
     */
    private fun addToDirectory(list: MutableList<AlbumDirectory>, photo: Photo) {
        val dir = AlbumDirectory()
        dir.id = photo.bucketId
        dir.name = photo.bucketName
        if (list.contains(dir)) {
            list[list.indexOf(dir)].medias.add(photo)
        } else {
            val thumbPath = photo.thumbPath
            dir.coverPath = if (TextUtils.isEmpty(thumbPath)) photo.path else thumbPath
            dir.medias.add(photo)
            dir.dateAdded = photo.dateAdded
            list.add(dir)
        }
    }

    /**
     * Strips the trailing comma from each buffer, e.g. "5,9," becomes "5,9", then fills thumbnails
     * and clears the batch. When both buffers are empty nothing is cleared, so photos without ids
     * stay in the list until the next flush.
     */
    private fun flushIds(list: MutableList<Photo>, imageIdsBuilder: StringBuffer, videoIdsBuilder: StringBuffer) {
        if (imageIdsBuilder.isNotEmpty()) imageIdsBuilder.delete(imageIdsBuilder.length - 1, imageIdsBuilder.length)
        if (videoIdsBuilder.isNotEmpty()) videoIdsBuilder.delete(videoIdsBuilder.length - 1, videoIdsBuilder.length)

        if (imageIdsBuilder.isNotEmpty() || videoIdsBuilder.isNotEmpty()) {
            val imageIds = imageIdsBuilder.toString()
            val videoIds = videoIdsBuilder.toString()
            fillThumbPaths(list, imageIds, videoIds)
            list.clear()
            imageIdsBuilder.setLength(0)
            videoIdsBuilder.setLength(0)
        }
    }

    /**
     * Writes thumbPath only when the map has entries. Then every photo in the batch is
     * overwritten, with null for ids missing from the map.
     */
    private fun fillThumbPaths(list: List<Photo>, imageIds: String, videoIds: String) {
        val cache = queryThumbnails(imageIds, videoIds)
        if (cache.isNotEmpty()) {
            list.forEach { photo ->
                val prefix = if (photo.type == 1) imagePrefix else videoPrefix
                photo.thumbPath = cache[prefix + photo.id]
            }
        }
    }

    /**
     * True when one side exceeds the other by a factor strictly between 3.1 and 60. For example,
     * 1000x4000 gives 4.0 and counts as long, while 1000x3000 gives 3.0 and does not. A zero side
     * returns false.
     */
    private fun isExtremeRatio(width: Int, height: Int): Boolean {
        if (height == 0 || width == 0) return false
        var ratio = height.toFloat() / width.toFloat()
        if (ratio > 3.1f && ratio < 60f) return true
        ratio = width.toFloat() / height.toFloat()
        return ratio > 3.1f && ratio < 60f
    }

    /**
     * The prefix match ignores case.
     */
    private fun isBubbleFile(path: String?): Boolean {
        val bubbles = bubblesPath
        return bubbles != null && path != null && path.startsWith(bubbles, true)
    }

    /**
     * Returns null for rows createPhoto rejects and for files that are missing or empty. Any
     * Throwable is recorded in errorMessages and also yields null. Images without stored
     * dimensions are measured from the file, and videos take the duration column.
     */
    private fun buildPhoto(cursor: Cursor): Photo? {
        return try {
            val photo = createPhoto(cursor) ?: return null
            val file = File(photo.path)
            if (!file.exists() || file.length() <= 0) return null

            if (photo.type == 1) {
                var width = CursorUtils.getInt(cursor, MediaStore.Images.Media.WIDTH)
                var height = CursorUtils.getInt(cursor, MediaStore.Images.Media.HEIGHT)
                if (width <= 0 || height <= 0) {
                    val options = BitmapFactory.Options()
                    // Only the header is read, which fills outWidth and outHeight without
                    // allocating pixels. An undecodable file leaves -1 in both, giving a ratio of
                    // 1, which is not long.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(photo.path, options)
                    width = options.outWidth
                    height = options.outHeight
                }
                photo.width = width
                photo.height = height
                photo.isLong = isExtremeRatio(width, height)
            } else {
                photo.duration = CursorUtils.getLong(cursor, MediaStore.MediaColumns.DURATION)
            }

            photo.size = CursorUtils.getLong(cursor, MediaStore.MediaColumns.SIZE)
            photo.dateAdded = CursorUtils.getLong(cursor, MediaStore.MediaColumns.DATE_ADDED)
            photo.bucketId = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID).let { if (it >= 0) cursor.getString(it) else null }
            photo.bucketName = getColumnString(cursor, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            photo
        } catch (th: Throwable) {
            errorMessages.add(th.toString())
            null
        }
    }

    /**
     * Rejects rows without a path and bubble files. A path with an mp4 extension is forced to
     * video/mp4, whatever its stored mime type. A row is kept if it is an image, unless it is a
     * live photo and transBean disallows those. Otherwise it is kept only if Photo.isVideo accepts
     * its mime type.
     */
    private fun createPhoto(cursor: Cursor): Photo? {
        val path = getColumnString(cursor, MediaStore.MediaColumns.DATA)
        if (StringUtils.isEmpty(path)) return null
        if (isBubbleFile(path)) return null

        var mimeType = getColumnString(cursor, MediaStore.MediaColumns.MIME_TYPE)
        if ("mp4" == MimeTypeMap.getFileExtensionFromUrl(path)) {
            mimeType = "video/mp4"
        }

        var effectiveMime: String? = mimeType
        val isImage = Photo.isImage(effectiveMime)
        val isVideo = Photo.isVideo(effectiveMime)
        val isLivePhoto = Photo.isLivePhoto(effectiveMime)

        if (!isImage || (isLivePhoto && !transBean.allowLivePhoto)) {
            if (!isVideo) return null
        }

        val photo = Photo()
        photo.id = CursorUtils.getLong(cursor, MediaStore.MediaColumns._ID)
        photo.path = path
        photo.tempPath = path
        photo.mimeType = mimeType
        // A mime type that counts as both image and video is typed as an image.
        photo.type = if (isImage) 1 else 2
        return photo
    }

    /**
     * Errors raised while reporting are caught and printed, so reporting cannot break the scan.
     */
    fun reportFailure(title: String, content: String, error: String) {
        try {
            MURealtimeLog.business("momo-basic")
                .secondLBusiness("Moment")
                .thirdLBusiness("Moment_Album_New")
                .addBodyItem(MUPairItem.errorMsg(error))
                .addBodyItem(MUPairItem.title(title))
                .addBodyItem(MUPairItem.content(content))
                .commit()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
