package com.ralnevio.documentreader.api;

/** Another name the code uses for the one reader. */
class ReaderInstance {
    static DocumentReaderImpl getInstance() {
        return DocumentReaderImpl.getInstance();
    }
}
