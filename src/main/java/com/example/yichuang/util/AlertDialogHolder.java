package com.example.yichuang.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogHolder {
	private AlertDialog.Builder builder;

	public AlertDialog.Builder createDialogBuilder(Context context, int style) {
		this.builder = new AlertDialog.Builder(context, style);

		// negative styles fall back to the Holo light theme
		if (style <= -1) this.builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		return this.builder;
	}
}
