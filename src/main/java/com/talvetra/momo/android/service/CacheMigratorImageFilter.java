/*
 * Moves cached ".jpg_" images into a layout with one folder per first character and records each
 * one in the cache DAO. It runs purely as a FileFilter for its side effects, since accept returns
 * false on every path. Each file is matched against the migrator's cacheMap by absolute path.
 * Unrecorded files older than expireDate are deleted, and other unrecorded files get a record
 * dated twelve days back. Old keys that match the size being migrated are queued in
 * migrator.removedKeys.
 */
package com.talvetra.momo.android.service;

import com.talvetra.momo.service.bean.CacheFileBean;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Date;

class CacheMigratorImageFilter implements FileFilter {
	final Date expireDate;
	final File targetDir;
	final boolean isSize96;
	final boolean isSmall;
	final Initializer.CacheMigrator migrator;

	CacheMigratorImageFilter(Initializer.CacheMigrator migrator, Date expireDate, File targetDir, boolean isSize96, boolean isSmall) {
		this.migrator = migrator;
		this.expireDate = expireDate;
		this.targetDir = targetDir;
		this.isSize96 = isSize96;
		this.isSmall = isSmall;
	}

	@Override
	public boolean accept(File file) {
		if (file.isFile() && file.getName().endsWith(".jpg_")) {
			Date time = null;
			CacheFileBean bean = (CacheFileBean) migrator.cacheMap.get(file.getAbsolutePath());
			if (bean == null) {
				// 没有记录且已过期的文件直接删除
				if (new Date(file.lastModified()).before(expireDate)) {
					file.delete();
					return false;
				}
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DAY_OF_YEAR, -12);
				time = calendar.getTime();
			}
			String name = file.getName();
			// 按文件名首字符分目录存放
			File dir = new File(targetDir, name.substring(0, 1));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File target = new File(dir, name);
			if (file.renameTo(target)) {
				// isSmall takes precedence over isSize96, so a filter with both flags set uses
				// "_s".
				String suffix = isSmall ? "_s" : (isSize96 ? "_96" : "_l");
				CacheFileBean result;
				if (bean != null) {
					bean.path = target.getAbsolutePath();
					if ((isSize96 && bean.key.endsWith("_96"))
							|| (isSmall && bean.key.endsWith("_s"))
							|| (!isSmall && bean.key.endsWith("_l"))) {
						migrator.removedKeys.add(bean.key);
					}
					result = bean;
				} else {
					result = new CacheFileBean();
					result.path = target.getAbsolutePath();
					result.time = time;
					result.key = result.key + suffix;
				}
				// The key is the file name without ".jpg_" plus the suffix, e.g. "abc.jpg_" with
				// isSmall gives "abc_s".
				result.key = name.substring(0, name.lastIndexOf(".jpg_")) + suffix;
				migrator.cacheDao.save(result);
			} else {
				// If the rename fails, the source file is deleted rather than left in the old
				// location.
				file.delete();
			}
		}
		return false;
	}
}
