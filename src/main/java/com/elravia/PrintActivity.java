/*
 * Creates one button per entry of BUTTON_TEXTS in a scrolling vertical list, and each button's
 * index in that array picks a case of runTestPrint. The activity registers itself with AppManager
 * in onCreate and clears that in onDestroy, so AppManager refers to it only while it exists.
 */
package com.elravia;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.printer.demo.utils.CanvasUtils;

/**
 * The printer test screen. Each button runs one test print on the printer that UsbPrinterService
 * handed to AppManager: a text, an image, the barcodes, the connection check, the server's print
 * records and the canvas receipts.
 */
public class PrintActivity extends AppCompatActivity {
    /**
     * The order matters: each text's index is the switch case it runs, so a new button needs a
     * matching case.
     */
    private static final String[] BUTTON_TEXTS = {"Text print", "Image print", "Barcode print",
            "Printer connected?", "Print server records", "Token slip", "Appointment receipt"};
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().setPrintActivity(this);
        LinearLayout llMain = new LinearLayout(mContext);
        llMain.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < BUTTON_TEXTS.length; i++) {
            // Copied into a final local because the anonymous listener can capture only
            // effectively final values, and i changes on every pass.
            final int index = i;
            Button button = new Button(mContext);
            button.setText(BUTTON_TEXTS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runTestPrint(index);
                }
            });
            llMain.addView(button);
        }
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(llMain);
        setContentView(scrollView);
    }

    private void runTestPrint(int aIndex) {
        AppManager appManager = AppManager.getAppManager();
        // The canvas receipts (5 and 6) draw on the printer object, so with none they report it.
        if (aIndex >= 5 && appManager.mPrinter == null) {
            Toast.makeText(mContext, "Printer not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        // Indexes 0 to 4 call AppManager without the printer check above, so checking the printer
        // state is left to AppManager.
        switch (aIndex) {
            case 0:
                appManager.DemoTextprint(mContext);
                break;
            case 1:
                appManager.DemoIMAGEprint(mContext);
                break;
            case 2:
                appManager.printBarCode();
                break;
            case 3:
                appManager.isprinter_connected(mContext);
                break;
            case 4:
                appManager.getDemoPrintingDetails(mContext);
                break;
            case 5:
                CanvasUtils.printTokenSlip(getResources(), appManager.mPrinter, false, false, mContext);
                break;
            case 6:
                CanvasUtils.printCustomImageReceipt(getResources(), appManager.mPrinter, false, false, mContext);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so that AppManager keeps no reference to the destroyed activity.
        AppManager.getAppManager().setPrintActivity(null);
    }
}
