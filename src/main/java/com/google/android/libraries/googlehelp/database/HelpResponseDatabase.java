/*
 * Keeps two SQLite tables: one with every help response reachable from a recommendations root,
 * keyed by root and id, and one with fetched answer content keyed by leaf answer id.
 * writeRecommendations flattens the response tree breadth-first into rows with a position, and
 * readRecommendations rebuilds the objects and relinks each child to its parent in that position
 * order. The answer link methods read and update link rows by id alone, across all roots, while
 * writeLeafAnswer fills the answer table and flags the link. Every data method is synchronized on
 * the helper instance, so on one instance these calls run one at a time.
 */
package com.google.android.libraries.googlehelp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.libraries.googlehelp.common.AnswerLinkInfo;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the last recommendations of each root and the answers fetched for answer links, so the
 * help console shows at once and answers open offline.
 */
public class HelpResponseDatabase extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "gh_help_responses.db";
  private static final String RESPONSES = "responses";
  private static final String LEAF_ANSWERS = "leaf_answers";
  /**
   * Column order matters: fromCursor reads indexes 0 to 9 and readRecommendations reads parent_id
   * at index 10, so adding or moving a column here must shift those indexes too.
   */
  private static final String[] RESPONSE_COLUMNS = {"id", "type", "title", "snippet", "browse_url",
      "api_url", "use_rendering_api", "revision_number", "visited_time",
      "has_latest_leaf_answer_snippet", "parent_id"};

  public HelpResponseDatabase(Context context) {
    // The schema version comes from a resource; raising it makes onUpgrade drop everything stored.
    super(context, DATABASE_NAME, null, context.getResources().getInteger(R.integer.gh_db_version));
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The primary key (root_id, id) lets the same response be stored once under each of several
    // roots; within one root a repeated id replaces the earlier row. Position holds the
    // breadth-first order used when reading back.
    db.execSQL("CREATE TABLE " + RESPONSES + " (root_id TEXT, position INTEGER, id TEXT, type TEXT,"
        + " title TEXT, snippet TEXT, browse_url TEXT, api_url TEXT, use_rendering_api INTEGER,"
        + " revision_number INTEGER, visited_time INTEGER, has_latest_leaf_answer_snippet INTEGER,"
        + " parent_id TEXT, PRIMARY KEY (root_id, id))");
    // Keyed by leaf answer id alone, so each id holds one answer, shared by all roots.
    db.execSQL("CREATE TABLE " + LEAF_ANSWERS + " (id TEXT PRIMARY KEY, title TEXT,"
        + " browse_url TEXT, content TEXT, use_rendering_api INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Upgrades keep nothing: both tables are dropped and created empty, so cached recommendations
    // and answers are lost.
    db.execSQL("DROP TABLE IF EXISTS " + RESPONSES);
    db.execSQL("DROP TABLE IF EXISTS " + LEAF_ANSWERS);
    onCreate(db);
  }

  /** Replaces what is stored for the recommendations' root. */
  public synchronized void writeRecommendations(Recommendations recommendations) {
    SQLiteDatabase db = getWritableDatabase();
    db.beginTransaction();
    try {
      String rootId = recommendations.getRootId();
      // Deleting first removes responses that are no longer in the tree; the transaction makes the
      // delete and the inserts take effect together or not at all.
      db.delete(RESPONSES, "root_id = ?", new String[] {rootId});
      // Rows are numbered from the root down, so children keep their order when read back.
      Map<String, HelpResponse> map = recommendations.getHelpResponseMap();
      List<String> ids = new ArrayList<String>();
      ids.add(rootId);
      // ids grows while it is walked, which gives a breadth-first walk. For example, root R with
      // children A and B, where A has child C, gives R position 0, A 1, B 2, C 3. An id missing
      // from the map is skipped but still uses its index, so positions can have gaps.
      for (int i = 0; i < ids.size(); i++) {
        HelpResponse response = map.get(ids.get(i));
        if (response == null) {
          continue;
        }
        ids.addAll(response.getChildIds());
        ContentValues values = toValues(response);
        values.put("root_id", rootId);
        values.put("position", i);
        // CONFLICT_REPLACE means an id reached twice in the walk keeps only its later row, with
        // the larger position.
        db.insertWithOnConflict(RESPONSES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The stored recommendations of a root, or a network failure notice when none are stored.
   */
  public synchronized Recommendations readRecommendations(Context context, String rootId) {
    // The object, its parent id and its child list are gathered separately because the links can
    // only be made once every row of the root is loaded.
    Map<String, HelpResponse> responses = new HashMap<String, HelpResponse>();
    Map<String, String> parents = new HashMap<String, String>();
    Map<String, List<String>> children = new HashMap<String, List<String>>();
    // Ordering by position returns the root first, then each level of the tree in the order it was
    // written.
    Cursor cursor = getReadableDatabase().query(RESPONSES, RESPONSE_COLUMNS, "root_id = ?",
        new String[] {rootId}, null, null, "position");
    try {
      while (cursor.moveToNext()) {
        HelpResponse response = fromCursor(cursor);
        responses.put(response.getId(), response);
        // Index 10 is parent_id, kept apart because fromCursor does not read it.
        parents.put(response.getId(), cursor.getString(10));
      }
    } finally {
      cursor.close();
    }
    // Without the root row there is no tree to return, so the caller gets the network failure
    // notice instead of an empty tree.
    if (!responses.containsKey(rootId)) {
      return Recommendations.createNotificationForNetworkFailure(
          UserAction.BROWSE_HELP_SUGGESTIONS, context);
    }
    // Children are linked in their stored order, which keeps the order they were shown in.
    cursor = getReadableDatabase().query(RESPONSES, new String[] {"id"}, "root_id = ?",
        new String[] {rootId}, null, null, "position");
    try {
      while (cursor.moveToNext()) {
        String id = cursor.getString(0);
        // Rows whose parent is not stored under this root stay unlinked.
        HelpResponse parent = responses.get(parents.get(id));
        // The contains check skips an id the parent already lists, so no child is linked twice.
        if (parent != null && !parent.getChildIds().contains(id)) {
          parent.linkChild(responses.get(id));
        }
      }
    } finally {
      cursor.close();
    }
    return new Recommendations(rootId, responses, UserAction.BROWSE_HELP_SUGGESTIONS);
  }

  /** Stored visit time and answer flag of the given answer links, by id. */
  public synchronized Map<String, AnswerLinkInfo> readAnswerLinkInfos(List<String> ids) {
    Map<String, AnswerLinkInfo> infos = new HashMap<String, AnswerLinkInfo>();
    for (String id : ids) {
      // The id is looked up across all roots; when the link is stored under several roots, only
      // the row with the latest visited_time is used.
      Cursor cursor = getReadableDatabase().query(RESPONSES, RESPONSE_COLUMNS, "id = ?",
          new String[] {id}, null, null, "visited_time DESC", "1");
      try {
        // Ids with no stored row are left out of the map, not mapped to null.
        if (cursor.moveToFirst()) {
          HelpResponse link = fromCursor(cursor);
          infos.put(id, new AnswerLinkInfo(link.getBaseUrl(), link.getApiUrl(),
              link.getRevisionNumber(), link.getVisitedTime(), link.hasLatestLeafAnswerSnippet()));
        }
      } finally {
        cursor.close();
      }
    }
    return infos;
  }

  public synchronized void updateVisitedTime(HelpResponse answerLink) {
    ContentValues values = new ContentValues();
    values.put("visited_time", answerLink.getVisitedTime());
    // Updates every row with this id, under every root, so all stored copies show the new visit
    // time.
    getWritableDatabase().update(RESPONSES, values, "id = ?", new String[] {answerLink.getId()});
  }

  /** Stores an answer under its link's leaf answer id and marks the link as having it. */
  public synchronized void writeLeafAnswer(HelpResponse answerLink, HelpResponse answer) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues values = new ContentValues();
    // The answer is stored under the link's leaf answer id, not the answer's own id, so
    // readLeafAnswer must be given that leaf answer id.
    values.put("id", answerLink.getLeafAnswerId());
    values.put("title", answer.getTitle());
    values.put("browse_url", answer.getBrowseUrl());
    // The answer's snippet is stored as content and comes back as the fourth constructor argument
    // in readLeafAnswer.
    values.put("content", answer.getSnippet());
    values.put("use_rendering_api", answer.isRenderingApiUsed() ? 1 : 0);
    db.insertWithOnConflict(LEAF_ANSWERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    ContentValues link = new ContentValues();
    link.put("visited_time", answerLink.getVisitedTime());
    // Marks every stored copy of the link as having its answer, under all roots.
    link.put("has_latest_leaf_answer_snippet", 1);
    db.update(RESPONSES, link, "id = ?", new String[] {answerLink.getId()});
  }

  public synchronized HelpResponse readLeafAnswer(String leafAnswerId) {
    Cursor cursor = getReadableDatabase().query(LEAF_ANSWERS,
        new String[] {"id", "title", "browse_url", "content", "use_rendering_api"}, "id = ?",
        new String[] {leafAnswerId}, null, null, null);
    try {
      // Returns null when no answer is stored for the id; the stored 1 or 0 becomes the rendering
      // flag again.
      return cursor.moveToFirst() ? HelpResponse.newLeafAnswer(cursor.getString(0),
          cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4) != 0)
          : null;
    } finally {
      cursor.close();
    }
  }

  /** Called when the owner is done with the database. */
  public void releaseReference() {
    close();
  }

  /**
   * Counterpart of fromCursor; writeRecommendations adds root_id and position, which this method
   * leaves out.
   */
  private static ContentValues toValues(HelpResponse response) {
    ContentValues values = new ContentValues();
    values.put("id", response.getId());
    values.put("type", response.getType().name());
    values.put("title", response.getTitle());
    values.put("snippet", response.getSnippet());
    values.put("browse_url", response.getBrowseUrl());
    values.put("api_url", response.getApiUrl());
    // SQLite has no boolean type, so flags are stored as 1 or 0 and read back as non-zero checks.
    values.put("use_rendering_api", response.isRenderingApiUsed() ? 1 : 0);
    values.put("revision_number", response.getRevisionNumber());
    values.put("visited_time", response.getVisitedTime());
    values.put("has_latest_leaf_answer_snippet", response.hasLatestLeafAnswerSnippet() ? 1 : 0);
    values.put("parent_id", response.getParentId());
    return values;
  }

  /**
   * valueOf throws IllegalArgumentException if the stored type name is no longer a constant of
   * HelpResponseType.
   */
  private static HelpResponse fromCursor(Cursor cursor) {
    return new HelpResponse(cursor.getString(0),
        HelpResponse.HelpResponseType.valueOf(cursor.getString(1)), cursor.getString(2),
        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6) != 0,
        cursor.getInt(7), cursor.getLong(8), cursor.getInt(9) != 0);
  }
}
