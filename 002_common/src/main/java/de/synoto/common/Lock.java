package de.synoto.common;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Holds an exclusive file lock so only one process runs at a time.
 */
public class Lock {
  public Lock(String lockFileName) throws IOException, AlreadyRunningException {
    RandomAccessFile raf = new RandomAccessFile(lockFileName, "rw");
    FileChannel fc = raf.getChannel();
    // tryLock returns null instead of blocking when another process holds the lock.
    java.nio.channels.FileLock flok = fc.tryLock();
    if (flok == null) {
      throw new AlreadyRunningException();
    } // if
  } // Lock(String lockFileName)
} // Lock
