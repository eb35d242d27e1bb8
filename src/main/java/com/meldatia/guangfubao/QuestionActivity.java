/*
 * Lists common questions for one category, read from a JSON file bundled in the app's assets.
 * launch passes the category as the "type" extra. initView reads it, defaulting to 0, sets the
 * matching title, adds a header row and builds the adapter from loadQuestions. loadQuestions reads
 * the asset through readAssetFile, parses it into a QuestionEntity and picks the list for the
 * category.
 */
package com.meldatia.guangfubao;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import app.common.util.JsonParser;
import app.adapter.QuestionAdapter;

import com.meldatia.base.BaseActivity;
import com.meldatia.entity.QuestionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题专区
 */
public class QuestionActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Category code: 0 is service, 1 is quality, anything else is power use and income. It is set
	 * in initView before loadQuestions reads it.
	 */
	private int type;

	private void initView() {
		// 标题
		type = getIntent().getIntExtra("type", 0);
		setActionBarTitleText(this,
				type == 0 ? "服务" : type == 1
						? "质量" : "用电&收益");
		bindBackButton(this);
		listView = (ListView) findViewById(R.id.lv_question);

		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_question_head, listView, false);
		// The header takes list position 0, so question rows start at position 1.
		listView.addHeaderView(headView);

		QuestionAdapter adapter = new QuestionAdapter(this, loadQuestions());
		listView.setAdapter(adapter);
	}

	/**
	 * The only entry point shown that sets "type". A caller that omits the extra gets category 0.
	 */
	public static void launch(Context context, int type) {
		Intent intent = new Intent(context, QuestionActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public List<QuestionEntity.QuestionBean> loadQuestions() {
		String json = readAssetFile("IssueAndAnswer.json");
		// A failed or empty read returns an empty list, so the adapter always gets a non-null
		// list.
		if (TextUtils.isEmpty(json)) {
			return new ArrayList<>();
		}
		QuestionEntity questionEntity = JsonParser.getInstance().fromJson(json, QuestionEntity.class);
		List<QuestionEntity.QuestionBean> questions;
		// 0-服务，1-质量，其他-用电与收益
		if (type == 0) {
			questions = questionEntity.getService();
		} else if (type == 1) {
			questions = questionEntity.getQuality();
		} else {
			questions = questionEntity.getPowerandincome();
		}
		return questions;
	}

	/**
	 * Lines are joined with no separator, which JSON tolerates. On an IOException the text read so
	 * far, possibly "", is returned. The stream is decoded with the platform default charset.
	 */
	public String readAssetFile(String fileName) {
		AssetManager asset = getAssets();
		BufferedReader reader = null;
		StringBuilder result = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(
					asset.open(fileName)));
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				result.append(temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in finally, so the asset stream is released even after a failed
			// read.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_question_layout);
		initView();
	}
}
