/*
 * Starts paged logbook loads for a user. The first page always uses offset 0, and later pages use
 * a caller-supplied offset, each with a limit and an optional filter. Each LogbookDataRequest is
 * recorded in the inherited mRequestList.
 */
package com.melriro.telematics.logbook.provider;

import android.content.Context;

import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.logbook.filter.model.LogbookFilter;
import com.melriro.telematics.logbook.model.LogbookData;
import com.melriro.telematics.logbook.request.LogbookDataRequest;

public class LogbookProvider extends BaseProvider implements LogbookProviderInterface {

    public LogbookProvider(Context context) {
        super(context);
    }

    @Override
    public void loadLogbookData(String userId,
                                int limit, LogbookFilter filter,
                                AbstractRequest.OnLoadFinishListener<LogbookData> listener) {
        LogbookDataRequest request = new LogbookDataRequest(mContext);
        // Offset 0 makes getUrl leave out the offset parameter.
        request.load(0, request.getUrl(userId, 0, limit, filter), listener);
        mRequestList.add(request);
    }

    @Override
    public void loadMoreLogbookData(String userId,
                                    int offset, int limit,
                                    LogbookFilter filter,
                                    AbstractRequest.OnLoadFinishListener<LogbookData> listener) {
        LogbookDataRequest request = new LogbookDataRequest(mContext);
        // For example, offset 20 with limit 20 adds "&offset=20" after "limit=20", fetching the
        // page that follows the first 20 items.
        request.load(0, request.getUrl(userId, offset, limit, filter), listener);
        mRequestList.add(request);
    }

}
