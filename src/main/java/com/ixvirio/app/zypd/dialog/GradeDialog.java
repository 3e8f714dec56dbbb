/*
 * Opens a full-screen wheel for picking a school grade from a fixed list of fifteen names, ordered
 * from the highest grade to the lowest. onCreate places the wheel at the given grade, or at the
 * first entry when none is given, and scrolling updates both the grade name and its number. OK
 * hands the name and number to the listener and dismisses, while cancel only dismisses.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.R;

import java.util.Arrays;
import java.util.List;

public class GradeDialog extends FullScreenPopupView {
    private WheelView gradeWheelView;

    private OnSelectedWheelView listener;
    private Context context;
    /**
     * Wheel order matters: numbering depends on each name's position, so reordering or inserting
     * entries changes every returned number.
     */
    private String[] grades = {"高三", "高二", "高一", "初三", "初二", "初一", "六年级", "五年级", "四年级", "三年级", "二年级", "一年级", "大班", "中班", "小班"};
    /**
     * A fixed-size view over the array, so the list cannot be resized.
     */
    private final List<String> gradeList;
    private String currentGrade;
    /**
     * The grade value (15 - wheel position) of currentGrade; set when the wheel opens at a grade
     * of the list or at its first item, then by scrolling.
     */
    private int currentIndex=7;


    public GradeDialog(@NonNull Context context,String currentGrade, OnSelectedWheelView listener){
        super(context);
        this.currentGrade=currentGrade;
        this.listener = listener;
        gradeList = Arrays.asList(grades);
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_grade;
    }



    @Override
    protected void onCreate() {
        super.onCreate();

        gradeWheelView = (WheelView) findViewById(R.id.wv_grade);
        gradeWheelView.setAdapter(new ArrayWheelAdapter<>(gradeList));

        if (!TextUtils.isEmpty(currentGrade)){
            gradeWheelView.setCurrentItem(gradeList.indexOf(currentGrade));
            if (gradeList.contains(currentGrade)) {
                // For example, the fourth entry sits at position 3 and is numbered 15 - 3 = 12,
                // while the last entry at position 14 is numbered 1.
                currentIndex = 15 - gradeList.indexOf(currentGrade);
            }
        } else {
            currentGrade = gradeList.get(0);
            // With no grade given, the wheel stays on position 0 and the first entry is numbered
            // 15.
            currentIndex = 15;
        }

        gradeWheelView.setDividerColor(Color.WHITE);
        gradeWheelView.setTextColorCenter(0xff333333);
        gradeWheelView.setTextColorOut(0xff999999);
        gradeWheelView.setTextSize(21);
        gradeWheelView.setCyclic(false);
        gradeWheelView.setLineSpacingMultiplier(2);

        gradeWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel is not cyclic, so the index reported here is one of the list's
                // positions, 0 to 14.
                currentGrade=gradeList.get(index);
                currentIndex =15-index;
                LogUtil.d("onItemSelected:{}",index);
                LogUtil.d("onItemSelected2:{}",currentIndex);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // If the wheel is never scrolled, the values set during onCreate are what the
                    // listener receives.
                    listener.setOnSelectedWheelView(currentGrade,currentIndex);
                }
                dismiss();
            }
        });
    }

    public interface OnSelectedWheelView {
        void setOnSelectedWheelView(String grade,int index);
    }


}
