package de.synoto.common;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Holds an exclusive file lock so only one process runs at a time.
 */
public class Lock {
  // Kept for the lifetime of the Lock, so that garbage collection does not close the file and
  // release the lock.
  private final RandomAccessFile raf;
  private final java.nio.channels.FileLock flok;

  public Lock(String lockFileName) throws IOException, AlreadyRunningException {
    raf = new RandomAccessFile(lockFileName, "rw");
    FileChannel fc = raf.getChannel();
    // tryLock returns null instead of blocking when another process holds the lock.
    flok = fc.tryLock();
    if (flok == null) {
      raf.close();
      throw new AlreadyRunningException();
    } // if
  } // Lock(String lockFileName)
} // Lock
