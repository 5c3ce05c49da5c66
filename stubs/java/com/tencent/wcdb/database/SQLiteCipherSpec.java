// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteCipherSpec. WCDB is served (1.0.8), but its engine is a native
// Android library that can't load on the JVM host (even this class's constructor loads it), and its Room adapter is
// built for the old android.arch Room. This keeps the cipher settings the app gives.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 1024;
    public int kdfIteration;

    public SQLiteCipherSpec setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setKDFIteration(int iteration) {
        kdfIteration = iteration;
        return this;
    }
}
