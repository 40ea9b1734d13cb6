/*
 * Converts a paged comment-list reply into a CommentListResponse. Code and description come from
 * the top level, while the payload object carries a total count and a content array whose elements
 * each become a Comment. The result's list is attached up front, so it is non-null whatever the
 * reply holds, and comments parsed before an exception remain in it.
 */
package com.dalralin.android.client.net.datahandler;

import com.dalralin.android.client.bean.Comment;
import com.dalralin.android.client.bean.CommentListResponse;
import com.dalralin.android.client.net.BaseResponseHandler;
import com.dalralin.android.client.net.JsonArrayWrapper;
import com.dalralin.android.client.net.JsonObjWrapper;
import com.dalralin.android.client.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public class CommentListHandler extends BaseResponseHandler<CommentListResponse> {

    @Override
    public CommentListResponse resolveResponse(ResponseWrapper myWrapper) {
        CommentListResponse result = new CommentListResponse();
        List<Comment> dataList = new ArrayList<Comment>();
        result.setDataList(dataList);

        String json = parseText(myWrapper);

        try {
            JsonObjWrapper jsonObjWrapper = new JsonObjWrapper(json);
            result.setCode(jsonObjWrapper.getInt("code"));
            result.setDescription(jsonObjWrapper.getString("description"));
            JsonObjWrapper jsonObjResult = jsonObjWrapper.getJSONObject("payload");

            // Without a payload object, total stays at its default and the list stays empty.
            if (jsonObjResult != null) {
                // The page entries and the total are read separately; total is copied as reported
                // and is not checked against the content array's length.
                JsonArrayWrapper dataListJson = jsonObjResult.getJSONArray("content");

                int total = jsonObjResult.getInt("total");
                result.setTotal(total);

                if (dataListJson != null && dataListJson.length() > 0) {
                    for (int i = 0; i < dataListJson.length(); i++) {
                        JsonObjWrapper commentJson = dataListJson.getJSONObject(i);
                        Comment comment = new Comment();
                        comment.setId(commentJson.getLong("id"));
                        comment.setNickName(commentJson.getString("nickname"));
                        comment.setAvatar(commentJson.getString("avatar"));
                        comment.setContent(commentJson.getString("content"));
                        comment.setCreateTime(commentJson.getString("createTime"));
                        // The score is read as a double, so fractional ratings such as 4.5 are
                        // kept as they are.
                        comment.setScore(commentJson.getDouble("score"));
                        dataList.add(comment);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
