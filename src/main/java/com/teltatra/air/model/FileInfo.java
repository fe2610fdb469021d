/*
 * Carries the id of a file from an upload reply, with toString for logging.
 */
package com.teltatra.air.model;

/**
 * The data of an upload reply: the id the server gave the file.
 */
public class FileInfo {
    private String fileID;

    public String getFileID() {
        return fileID;
    }

    @Override
    public String toString() {
        return "FileInfo{fileID=" + fileID + '}';
    }
}
