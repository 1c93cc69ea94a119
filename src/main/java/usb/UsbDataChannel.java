/*
 * Carries bytes between the app and one interface of a USB device for the DataChannel contract.
 * findInterfaceInfo picks an interface of the printer, HID or CDC-data class together with its
 * endpoints. The constructor claims that interface and, when a read endpoint exists, starts a
 * UsbReader whose callbacks unwrap incoming data and route commands, packets and disconnection to
 * sendCommand, sendPacket and notifyPrinterState. write splits outgoing data into bulk transfers,
 * sending each as a padded framed packet on HID and as raw bytes otherwise. close releases the
 * interface, closes the connection and stops the reader, after which write returns false.
 */
package usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.text.TextUtils;

import com.syrovia.common.ByteUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrays;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataChannel;
import com.syrovia.data.PackageReader.PackageListener;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterModels.PrintRequest;

import consumable.info.DataPacket;

public abstract class UsbDataChannel implements DataChannel {
	public static final Log2 log = Log2.getLogger("DzPrinter.DataChannelUSB");

	/**
	 * As built by findInterfaceInfo it holds the first IN and first OUT endpoint, and at least one
	 * of them is set.
	 */
	public static class UsbInterfaceInfo {
		public final String productName;
		public final UsbInterface usbInterface;
		public final UsbEndpoint readEndpoint, writeEndpoint;

		public UsbInterfaceInfo(String productName, UsbInterface usbInterface, UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint) {
			this.productName = productName;
			this.usbInterface = usbInterface;
			this.readEndpoint = readEndpoint;
			this.writeEndpoint = writeEndpoint;
		}
	}

	public static UsbInterfaceInfo findInterfaceInfo(UsbDevice usbDevice, UsbDeviceConnection usbConnect) {
		int nCount = usbDevice.getInterfaceCount();
		// groups 0-2: read and write endpoints, 3-5: write endpoint only, 6-8: read endpoint only
		UsbInterface[] infos = new UsbInterface[3 + 2 * 3];
		UsbEndpoint[] reads = new UsbEndpoint[infos.length];
		UsbEndpoint[] writes = new UsbEndpoint[infos.length];

		String productName = usbDevice.getProductName();
		for (int i = 0; i < nCount; i++) {
			UsbInterface usbInterface = usbDevice.getInterface(i);
			int nClass = usbInterface.getInterfaceClass();
			int group = 0;
			switch (nClass) {
			case UsbConstants.USB_CLASS_PRINTER:
				group = 0;
				break;
			case 3/* USBConstants.Class.HID */:
				group = 1;
				break;
			case 10/* USBConstants.Class.CDC_DATA */:
				group = 2;
				break;
			default:
				continue;
			}

			// The first listed-class interface with a name supplies the product name when the
			// device reports none, even if its endpoints then get it skipped.
			if (TextUtils.isEmpty(productName)) {
				productName = usbInterface.getName();
			}
			int interfaceCount = usbInterface.getEndpointCount();
			UsbEndpoint usbEndpointOut = null;
			UsbEndpoint usbEndpointIn = null;
			for (int j = 0; j < interfaceCount; j++) {
				UsbEndpoint ep = usbInterface.getEndpoint(j);
				if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
					if (usbEndpointIn == null) {
						usbEndpointIn = ep;
					}
				} else {
					if (usbEndpointOut == null) {
						usbEndpointOut = ep;
					}
				}
			}

			// Two-way interfaces keep the base group, write-only ones add 3 and read-only ones add
			// 6, and a printer interface whose OUT endpoint number is 0x04 is passed over. For
			// example, a class-3 interface with only an IN endpoint lands in group 7.
			if (usbEndpointOut != null) {
				if (group != 0 || usbEndpointOut.getEndpointNumber() != 0x04) {
					if (usbEndpointIn == null) {
						group += 3;
					}
				} else {
					continue;
				}
			} else if (usbEndpointIn != null) {
				group += 6;
			} else {
				continue;
			}

			// Only the first interface per group is kept, and the loop below returns the lowest
			// group, so any two-way interface beats every one-way one.
			if (infos[group] == null) {
				infos[group] = usbInterface;
				reads[group] = usbEndpointIn;
				writes[group] = usbEndpointOut;
			}
		}

		if (TextUtils.isEmpty(productName)) {
			productName = usbDevice.getDeviceName();
		}

		for (int i = 0; i < infos.length; i++) {
			if (infos[i] != null)
				return new UsbInterfaceInfo(productName, infos[i], reads[i], writes[i]);
		}

		return null;
	}

	protected final String productName;
	protected final UsbDevice device;
	protected final UsbInterface usbInterface;
	protected final UsbEndpoint readEndpoint, writeEndpoint;
	protected UsbDeviceConnection connection;
	protected final UsbReader reader;
	protected final int readPacketSize, writePacketSize;
	protected final int interfaceClass;

	public UsbDataChannel(UsbDevice device, UsbDeviceConnection connection, UsbInterfaceInfo info) {
		this(device, connection, info.productName, info.usbInterface, info.readEndpoint, info.writeEndpoint);
	}

	public UsbDataChannel(UsbDevice device, UsbDeviceConnection connection, String productName, UsbInterface usbInterface, UsbEndpoint readEndpoint,
			UsbEndpoint writeEndpoint) {
		this.device = device;
		this.connection = connection;
		this.productName = productName;
		this.usbInterface = usbInterface;
		this.readEndpoint = readEndpoint;
		this.writeEndpoint = writeEndpoint;
		this.interfaceClass = usbInterface.getInterfaceClass();
		// A missing endpoint gives packet size 0, which makes write return false.
		this.readPacketSize = (readEndpoint == null ? 0 : readEndpoint.getMaxPacketSize());
		this.writePacketSize = (writeEndpoint == null ? 0 : writeEndpoint.getMaxPacketSize());

		// Claims with force set, so the platform detaches any kernel driver bound to the interface
		// first.
		connection.claimInterface(usbInterface, true);
		this.reader = (readEndpoint == null ? null : new UsbReader(connection, readEndpoint) {

			@Override
			protected void onLog(String command) {
				UsbDataChannel.this.sendCommand(command);
			}

			@Override
			protected void onData(byte[] buffer, int received) {
				if (UsbDataChannel.this.interfaceClass == UsbConstants.USB_CLASS_HID) {
					if (received >= 2) {
						// A length byte of 0xC0 or more holds the high 6 bits of a 14-bit length
						// whose low byte follows. For example, 1E C1 05 gives (1 << 8) + 5 = 261
						// data bytes from offset 3, cut down to what actually arrived.
						if (buffer[0] == startByte) {
							int nLength = ByteUtils.toUnsigned(buffer[1]);
							if (nLength >= 0xC0) {
								nLength = ((nLength & 0xFF & ~0xC0) << 8) + ByteUtils.toUnsigned(buffer[2]);
								if (nLength > received - 3) {
									nLength = received - 3;
								}
								this.dispatcher.receiveRange(buffer, 3, nLength); // 仅接收数据
							} else {
								if (nLength > received - 2) {
									nLength = received - 2;
								}
								this.dispatcher.receiveRange(buffer, 2, nLength); // 仅接收数据
							}
						} else if (buffer[0] >= logBase && buffer[0] < startByte) {
							// 设备日志
							if (ByteUtils.toUnsigned(buffer[1]) >= 0xC0) {
								if (log.isEnabled()) {
									log.i("DEVLOG-" + (buffer[0] - logBase) + " " + (StringUtils.bytesToString(buffer, 3, received)));
								}
							} else {
								if (log.isEnabled()) {
									log.i("DEVLOG-" + (buffer[0] - logBase) + " " + (StringUtils.bytesToString(buffer, 2, received)));
								}
							}
						}
					}
				} else {
					// Other classes carry no framing, so every received byte goes to the packet
					// reader.
					this.dispatcher.receiveRange(buffer, 0, received); // 仅接收数据
				}
			}

			@Override
			protected void onMessage(DataPacket packet) {
				UsbDataChannel.this.sendPacket(packet);
			}

			@Override
			protected void onDisconnected() {
				UsbDataChannel.this.notifyPrinterState(IDzPrinter.PrinterState.Disconnected);
			}
		});
		// Staging buffer exists only for HID, where each write sends one full padded packet; other
		// classes write straight from the caller's array.
		this.writeBuffer = ((writePacketSize <= 0 || interfaceClass != UsbConstants.USB_CLASS_HID) ? null : new byte[writePacketSize]);
	}

	public boolean isOpen() {
		return (connection != null);
	}

	@Override
	public void close() {
		// Nulling the connection makes isOpen false for later writes; the reader is stopped last,
		// and its thread then reports Disconnected.
		if (isOpen()) {
			connection.releaseInterface(usbInterface);
			UsbDeviceManager.closeConnection(connection);
			connection = null;
			if (reader != null) {
				reader.stop();
			}
		}
	}

	@Override
	public boolean sendRequest(PrintRequest task) {
		return interfaceClass == UsbConstants.USB_CLASS_PRINTER;
	}

	@Override
	public boolean cancelRequest(PrintRequest task) {
		return StringUtils.compare(task.version, "20210118") < 0;
	}

	@Override
	public void setProgressListener(PackageListener progressListener) {
		if (reader != null) {
			reader.dispatchMessage(progressListener);
		}
	}

	@Override
	public String getDeviceName() {
		return (device == null ? null : UsbDeviceManager.getDeviceName(device));
	}

	/**
	 * First bytes from 0x10 up to 0x1D mark device log lines, numbered by their distance from
	 * 0x10; their text starts after the same length header as data frames.
	 */
	final byte startByte = 0x1e;
	final byte logBase = 0x10;
	protected final byte[] writeBuffer;

	@Override
	public boolean write(byte[] data, int offset, int size, boolean first) {
		if (!isOpen()) {
			return false;
		}

		if (writePacketSize <= 0) {
			return false;
		}

		while (size > 0) {
			int count;
			try {
				if (interfaceClass == UsbConstants.USB_CLASS_HID) {
					// Payload is the packet size minus a 2-byte header, or minus 3 when the packet
					// is at least 0xC2 bytes and can need a 2-byte length. For example, 64-byte
					// packets carry 62 bytes each, so 1000 bytes take 17 packets, the last holding
					// 8.
					count = writePacketSize;
					if (count >= 0xC2) {
						count -= 3;
					} else {
						count -= 2;
					}
					if (count > size) {
						count = size;
					}
					// When first is set, chunks are capped at 20 bytes and each one sent is
					// followed by a 5 ms pause.
					if (first && count > 20) {
						count = 20;
					}

					// 0x1E + length (1 byte, or 2 bytes when length >= 0xC0), then data padded with zeros
					writeBuffer[0] = startByte;
					if (count >= 0xC0) {
						writeBuffer[1] = (byte) (0xC0 | (count >>> 8));
						writeBuffer[2] = (byte) (count & 0xFF);
						DzArrays.copy(writeBuffer, 3, data, offset, offset + count);
						DzArrays.fill(writeBuffer, 3 + count, (byte) 0);
					} else {
						writeBuffer[1] = (byte) count;
						DzArrays.copy(writeBuffer, 2, data, offset, offset + count);
						DzArrays.fill(writeBuffer, 2 + count, (byte) 0);
					}

					// A result of -1 is retried once with a 5 s timeout. Any other failure, or a
					// transfer shorter than the full packet, returns false. A result of 0 sets
					// count to 0, so the same chunk goes again on the next pass.
					int transferred = this.connection.bulkTransfer(this.writeEndpoint, this.writeBuffer, 0, this.writePacketSize, 1000);
					if (transferred < 0) {
						if (transferred == -1) {
							transferred = this.connection.bulkTransfer(this.writeEndpoint, this.writeBuffer, 0, this.writePacketSize, 5000);
							if (transferred < 0) {
								return false;
							}
						} else {
							return false;
						}
					}
					if (transferred > 0) {
						if (transferred != this.writePacketSize) {
							return false;
						}
					} else {
						count = 0;
					}
				} else {
					count = writePacketSize;
					if (count > size) {
						count = size;
					}
					if (first && count > 20) {
						count = 20;
					}

					int length = count;
					// This path advances by the bytes the transfer reports, so after a partial
					// transfer the rest is sent on the next pass.
					count = this.connection.bulkTransfer(this.writeEndpoint, data, offset, length, 1000);
					if (count < 0) {
						if (count == -1) {
							count = this.connection.bulkTransfer(this.writeEndpoint, data, offset, length, 5000);
							if (count < 0) {
								return false;
							}
						} else {
							return false;
						}
					}
				}

				if (first && count > 0) {
					DzApplication.sleepQuietly(5L);
				}
			} catch (Throwable e) {
				log.i("writeData() exception!");
				return false;
			}

			offset += count;
			size -= count;
		}

		return true;
	}
}
